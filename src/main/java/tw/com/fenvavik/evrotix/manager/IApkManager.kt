/*
 * Contract for installing an APK from a Uri, with a Callback that reports progress, the install
 * intent, completion, and success or a failure Reason.
 */
package tw.com.fenvavik.evrotix.manager

import android.content.Intent
import android.net.Uri

interface IApkManager {
	fun install(uri: Uri, callback: Callback)
	fun isInstalling(): Boolean
	fun getInstallIntent(uri: Uri): Intent

	enum class Reason {
		//apk 包解析错误
		ERROR,

		//解析时发生异常
		EXCEPTION,

		//安装被用户取消
		CANCEL,

		//安装受阻, 不允许安装
		BLOCKED,

		//安装冲突, 不允许覆盖安装
		CONFLICT,

		//缺少足够的存储空间
		STORAGE,
		FAILED,
	}

	interface Callback {
		fun onProgressChanged(progress: Float) {}
		fun onIntent(intent: Intent)
		fun onFinished(success: Boolean) {}

		/**判断安装是否确认安装成功*/
		fun onActiveChanged(active: Boolean) {}
		fun onSuccess()
		fun onFail(reason: Reason, msg: String)
		/**
		 * By default, reports the throwable as an EXCEPTION failure through onFail.
		 */
		fun onException(tr: Throwable) {
			onFail(Reason.EXCEPTION, tr.toString())
		}
	}
}
