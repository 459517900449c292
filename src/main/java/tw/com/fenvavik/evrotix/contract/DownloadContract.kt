/*
 * Collects the download and install callbacks that several screen views extend; onDownloadFailed
 * has an empty default body, so implementers may leave it out.
 */
package tw.com.fenvavik.evrotix.contract

import android.content.Intent

interface DownloadContract {

    interface View {

        fun setInstalling(installing: Boolean)

        fun showDownloadDialog(max: Int, progress: Int)

        fun onStatusChange(status: Boolean)

        fun onInstallByIntent(intent: Intent)

        fun onInstallFailed()

        fun dismissDownloadDialog()

        fun onDownloadFailed(msg: String) {}

    }
}
