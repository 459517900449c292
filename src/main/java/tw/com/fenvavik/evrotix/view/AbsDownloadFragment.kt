/*
 * Base fragment that passes download and install callbacks to the IDownloadView defaults and adds
 * lifecycle guards. Dialogs are built against the fragment's context, and install intents start
 * only while the fragment is attached. onStop closes the download dialog and stops the install
 * provider before the base stop runs.
 */
package tw.com.fenvavik.evrotix.view

import android.content.Intent

import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.widget.InstallDialogProvider
import tw.com.fenvavik.evrotix.widget.dialog.DownloadDialog
import tw.com.fenvavik.evrotix.widget.dialog.IDownloadDialog

abstract class AbsDownloadFragment : BaseFragment(), IDownloadView {
    override var downloadDialog: IDownloadDialog? = null
    /**
     * The lambda defers requireContext until the provider asks for a context, because a fragment
     * has no context when it is constructed.
     */
    override val installProvider: InstallDialogProvider = InstallDialogProvider { requireContext() }

    override fun onDismissLoading() {
        dismissLoadingDialog() // hide
    }

    override fun createDialog(max: Int): IDownloadDialog {
        return DownloadDialog(requireContext(), max)
    }

    override fun showDownloadDialog(max: Int, value: Int) {
        // Progress updates are dropped while the fragment is not attached.
        if (isAdded) super<IDownloadView>.showDownloadDialog(max, value)
    }

    override fun dismissDownloadDialog() = super<IDownloadView>.dismissDownloadDialog()

    override fun onInstallByIntent(intent: Intent) {
        // 安裝
        activity?.let {
            if (isAdded) it.startActivity(intent)
        }
    }

    override fun onInstallFailed() {
        showMessage(R.string.error_internace_error)
    }

    override fun onDownloadFailed(msg: String) = super<IDownloadView>.onDownloadFailed(msg)

    override fun onStatusChange(isRunning: Boolean) = super<IDownloadView>.onStatusChange(isRunning)

    override fun setInstalling(value: Boolean) = super<IDownloadView>.setInstalling(value)

    override fun onStop() {
        dismissDownloadDialog()
        installProvider.onStop()
        super.onStop()
    }
}
