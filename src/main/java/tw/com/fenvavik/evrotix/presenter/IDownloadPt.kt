/*
 * Default download and install handling that forwards download-helper and APK-manager events to
 * downloadView. PREPARING opens an empty progress dialog, and progress updates refresh it. On
 * completion the dialog is closed, the installing state is set, and apkManager.install runs with
 * this as its callback. onFinished clears the installing state whatever the outcome. Implementers
 * supply downloadView and apkManager and may override onSuccess.
 */
package tw.com.fenvavik.evrotix.presenter

import android.content.Intent
import android.net.Uri
import tw.com.fenvavik.evrotix.constant.DownloadConstant
import tw.com.fenvavik.evrotix.contract.DownloadContract
import tw.com.fenvavik.evrotix.manager.IApkManager
import tw.com.fenvavik.evrotix.manager.download.IDownloadHelper

/**
 * 下載(PT)
 */
interface IDownloadPt : IDownloadHelper.OnChangeListener, IApkManager.Callback {

    // Variable ----------------------------------------------------------------------
    /** @return 下載使用的介面 */
    val downloadView: DownloadContract.View
    /** @return 套件管理類 */
    val apkManager:IApkManager

    // Implement =========================================================================
    // Override FOR IDownloadHelper.OnChangeListener ---------------------------------------

    /**
     * 下載完成
     */
    override fun onSuccessful(helper: IDownloadHelper, uri: Uri) {
        // 隱藏下載對話框
        downloadView.dismissDownloadDialog()
        // 安裝中
        downloadView.setInstalling(true)
        // 執行安裝
        apkManager.install(uri, this)
    }

    /**
     * 下載進度改變
     */
    override fun onProgressChange(total: Int, current: Int) {
        // total and current are passed through unchanged, and the dialog is shown or refreshed on
        // every change.
        downloadView.showDownloadDialog(total, current)
    }

    /**
     * 錯誤
     */
    override fun onError(reason: DownloadConstant.ErrorReason, msg: String?) {
        // 隱藏下載畫面
        downloadView.dismissDownloadDialog()
        // A null message becomes an empty string, and the error reason is not passed to the view.
        downloadView.onDownloadFailed(msg.orEmpty())
    }

    /**
     * 狀態改變
     */
    override fun onStatusChange(status: DownloadConstant.Status) {
        // 通知是否執行中
        downloadView.onStatusChange(status == DownloadConstant.Status.RUNNING)

        // 準備中
        if (status == DownloadConstant.Status.PREPARING) {
            // The view is told the download is running only for RUNNING. PREPARING shows the
            // dialog as 0 of 0 before sizes are known.
            downloadView.showDownloadDialog(0, 0)
        }
    }

    // Override FOR IApkManager.Callback ---------------------------------------

    /**
     * 安裝成功, 等待被取代
     */
    override fun onSuccess() {
        // Do nothing ...
    }

    /**
     * 顯示安裝畫面
     */
    override fun onIntent(intent: Intent) {
        try {
            // An exception thrown while the view starts the install intent goes to onException
            // instead of reaching the APK manager.
            downloadView.onInstallByIntent(intent)
        } catch (ex: Exception) {
            onException(ex)
        }
    }

    /**
     * 安裝失敗
     */
    override fun onFail(reason: IApkManager.Reason, msg: String) {
        // The reason and message are not passed on, and the installing state is left for
        // onFinished to clear.
        downloadView.onInstallFailed()
    }

    /**
     * 安裝結束
     */
    override fun onFinished(success: Boolean) {
        // 結束安裝中狀態
        downloadView.setInstalling(false)
    }
}
