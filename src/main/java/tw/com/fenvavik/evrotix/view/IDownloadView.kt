/*
 * Supplies default `DownloadContract.View` behaviour around one progress dialog kept in
 * `downloadDialog`. The implementer provides `installProvider`, the dialog slot and the
 * `createDialog` factory. `showDownloadDialog` builds and shows the dialog on its first call, then
 * only updates it. `dismissDownloadDialog` closes it and empties the slot, so showing again starts
 * a new one.
 */
package tw.com.fenvavik.evrotix.view

import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.contract.DownloadContract
import tw.com.fenvavik.evrotix.widget.InstallDialogProvider
import tw.com.fenvavik.evrotix.widget.dialog.DownloadDialog
import tw.com.fenvavik.evrotix.widget.dialog.IDownloadDialog

interface IDownloadView : DownloadContract.View {

    val installProvider: InstallDialogProvider
    var downloadDialog: IDownloadDialog?
    fun createDialog(totalCount: Int): IDownloadDialog

    override fun setInstalling(value: Boolean) = installProvider.setInstalling(value)

    fun onDismissLoading() {}

    override fun showDownloadDialog(totalCount: Int, count: Int) {
        // The default `onDismissLoading` does nothing; it runs first so an implementer can hide a
        // loading indicator before the dialog changes.
        onDismissLoading()
        if (downloadDialog == null) {
            downloadDialog = createDialog(totalCount)
            downloadDialog?.show()
        } else {
            // An existing dialog only gets its maximum refreshed, since the total can change
            // between calls.
            downloadDialog?.setMax(totalCount)
        }
        downloadDialog?.setProgress(count)
    }

    override fun dismissDownloadDialog() {
        onDismissLoading()
        downloadDialog?.dismiss()
        // Emptying the slot makes the next `showDownloadDialog` create and show a fresh dialog
        // instead of reusing the dismissed one.
        downloadDialog = null
    }

    override fun onStatusChange(isRunning: Boolean) {
        downloadDialog?.takeIf { it.isShowing }?.run {
            // This `return` leaves `onStatusChange` itself, so only a showing `DownloadDialog`
            // gets the running or stopped message.
            if (this !is DownloadDialog) return
            if (isRunning)
                setMessage(R.string.dialog_message_running)
            else
                setMessage(R.string.dialog_message_stop)
        }
    }

    override fun onDownloadFailed(msg: String) {
        super<DownloadContract.View>.onDownloadFailed(msg)
    }
}
