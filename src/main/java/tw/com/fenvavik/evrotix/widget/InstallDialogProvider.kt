/*
 * Lazily builds a non-cancelable loading dialog from a context supplier and shows or dismisses it
 * according to the requested installing state. Status checks never create the dialog. If the
 * supplier returns null, lazy caches that null, and the dialog stays absent for this provider.
 */
package tw.com.fenvavik.evrotix.widget

import android.app.Activity
import android.content.Context

import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.utilslib.widget.BaseLoadingDialog

class InstallDialogProvider(requireContext: () -> Context?) {

    constructor(ctx: Context): this({ ctx })

    private val installDialogDelegate = lazy {
        requireContext()?.let {
            BaseLoadingDialog(it).apply {
                setText(R.string.tip_installing)
                setCancelable(false)
            }
        }
    }

    val installDialog: BaseLoadingDialog? by installDialogDelegate

    fun isInitialized() = installDialogDelegate.isInitialized()

    /**
     * Reports false without creating the dialog if it was never requested.
     */
    fun isInstalling() = isInitialized() && installDialog?.isShowing == true

    fun setInstalling(installing: Boolean) {
        // Repeating the current state does nothing.
        if (isInstalling() == installing) return

        if (installing) {
            installDialog?.show()
        } else {
            dismiss()
        }
    }

    fun onStop() {
        dismiss()
    }

    fun dismiss() {
        if (!isInitialized()) return

        installDialog?.let { dialog ->
            (dialog.context as? Activity)?.apply {
                // skip when the host activity is finishing or destroyed
                if (isFinishing || isDestroyed) return@let
            }
            runCatching { dialog.dismiss() }
                .onFailure {
                    // If dismissing throws, the dialog is made cancelable so the user can still
                    // close it.
                    dialog.setCancelable(true)
                }
        }
    }
}
