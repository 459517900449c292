/*
 * Defines what a download helper offers and the listener it reports to. The listener's status and
 * pause callbacks have empty default bodies, so implementers must supply only progress, error and
 * success handling.
 */
package tw.com.fenvavik.evrotix.manager.download

import android.net.Uri
import tw.com.fenvavik.evrotix.constant.DownloadConstant

interface IDownloadHelper {

    interface OnChangeListener {

        fun onStatusChange(status: DownloadConstant.Status) { }

        fun onProgressChange(totalSize: Int, currentSize: Int)

        fun onError(reason: DownloadConstant.ErrorReason, message: String?)

        fun onPaused(reason: DownloadConstant.PausedReason) { }

        fun onSuccessful(helper: IDownloadHelper, uri: Uri)

    }

    fun download(url: String, path: String): Long

    val destinationPath: String?

    val destinationUri: Uri?

    val isFinished: Boolean

    fun cancel()

    fun setOnChangeListener(listener: OnChangeListener?)

    fun stop()
}
