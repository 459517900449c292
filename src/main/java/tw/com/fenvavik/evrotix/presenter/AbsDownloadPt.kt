/*
 * Base download presenter that keeps IDownloadPt's default error handling, adds an error log, and
 * uses the ApkManager singleton.
 */
package tw.com.fenvavik.evrotix.presenter

import tw.com.fenvavik.evrotix.constant.DownloadConstant
import tw.com.fenvavik.evrotix.manager.ApkManager
import tw.com.fenvavik.evrotix.manager.IApkManager
import tw.com.fenvavik.utilslib.tools.LogUtils

abstract class AbsDownloadPt : IDownloadPt {

    private val TAG = AbsDownloadPt::class.java.simpleName

    override fun onError(reason: DownloadConstant.ErrorReason, msg: String?) {
        super<IDownloadPt>.onError(reason, msg)
        LogUtils.e(TAG, "onError($reason): $msg")
    }

    /**
     * Read through getInstance() on every access rather than stored in a field.
     */
    override val apkManager: IApkManager
        get() = ApkManager.getInstance()
}
