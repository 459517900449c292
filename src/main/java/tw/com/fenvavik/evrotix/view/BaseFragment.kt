/*
 * A base fragment that keeps a lazily created loading dialog and at most one current alert dialog,
 * closing both when the fragment stops. It pairs its concrete class with an optional primary key
 * so that isSame can tell whether two fragments show the same content. Package launches go to an
 * executor that must be supplied through setExecutor first, and fullscreen-off events go to one
 * registered listener.
 */
package tw.com.fenvavik.evrotix.view

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.controller.AppController
import tw.com.fenvavik.evrotix.controller.IBaseView
import tw.com.fenvavik.evrotix.controller.MenuController
import tw.com.fenvavik.utilslib.extension.autoFocus
import tw.com.fenvavik.utilslib.widget.BaseLoadingDialog
import tw.com.fenvavik.utilslib.widget.LifecycleHandler

abstract class BaseFragment : Fragment(), IBaseView, AppController.Passenger {

    /**
     * Created on first access and bound to this fragment.
     */
    val handler: LifecycleHandler by lazy {
        LifecycleHandler(this)
    }

    // Kept as a delegate so dismissLoadingDialog() can avoid creating the dialog
    private val loadingDialogDelegate = lazy {
        // requireContext() throws if the dialog is first touched while the fragment is not
        // attached.
        BaseLoadingDialog(requireContext())
    }

    val loadingDialog: BaseLoadingDialog by loadingDialogDelegate

    /**
     * Used only by isSame. Two fragments of one class that both have a null key count as the same.
     */
    private var primaryKey: Any? = null

    var alertDialog: AlertDialog? = null
        set(value) {
            // Replacing the dialog first closes any previous one that is still showing, so only
            // one alert is visible at a time. Assigning null just closes the current one.
            field?.takeIf { it.isShowing }?.dismiss()
            field = value
        }

    /**
     * launchPackage throws UninitializedPropertyAccessException if setExecutor was not called
     * first.
     */
    private lateinit var appExecutor: AppController.Executor

    var menuController: MenuController? = null

    private var fullscreenOffListener: IBaseView.OnFullscreenOffListener? = null

    fun setPrimaryKey(primaryKey: Any?) {
        this.primaryKey = primaryKey
    }

    override fun onStop() {
        // Both dialogs are closed before the framework's stop handling runs.
        dismissLoadingDialog()
        dismissAlertDialog()
        super.onStop()
    }

    fun isSame(other: BaseFragment?): Boolean =
        other?.let { javaClass == it.javaClass && primaryKey == it.primaryKey } ?: false

    fun onFullscreenOff() {
        fullscreenOffListener?.onFullscreenOff()
    }

    fun setOnFullscreenOffListener(listener: IBaseView.OnFullscreenOffListener) {
        fullscreenOffListener = listener
    }

    override fun onFocusEnd(direction: Int): Boolean {
        return false
    }

    fun setExecutor(executor: AppController.Executor) {
        appExecutor = executor
    }

    final override fun launchPackage(packageName: String) = appExecutor.launchPackage(packageName)

    fun registerActivityResult(callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)

    open fun showMessage(resId: Int) {
        // getString needs an attached fragment, so a detached fragment silently drops the message.
        if (isAdded) {
            getString(resId).let { message ->
                showMessage(message)
            }
        }
    }

    open fun showMessage(message: String) {
        if (!isAdded) return
        val ctx = context ?: return
        // A failure while building or showing the dialog is printed rather than thrown to the
        // caller.
        runCatching {
            // Going through the property setter dismisses any alert that is already showing.
            alertDialog = AlertDialog.Builder(ctx)
                .setMessage(message)
                .setPositiveButton(R.string.text_positive, null)
                .create().autoFocus()
            alertDialog?.show()
        }.onFailure {
            it.printStackTrace()
        }
    }

    fun dismissLoadingDialog() {
        if (loadingDialogDelegate.isInitialized()) loadingDialog.dismiss()
    }

    fun dismissAlertDialog() {
        alertDialog?.run {
            if (isShowing) dismiss()
        }
    }

    /**
     * Throws when the fragment is detached. tryGetColor returns null instead.
     */
    fun getColor(id: Int): Int = requireContext().getColor(id)

    /**
     * Returns null for any failure, whether the fragment is detached or the id cannot be resolved.
     */
    fun tryGetColor(id: Int): Int? =
        runCatching {
            getColor(id)
        }.getOrNull()

    companion object
}
