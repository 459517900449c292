/*
 * Presenter for the settings page, built on AbsDownloadPt so it also receives download callbacks.
 * On start it shows the model's info and IP and keeps later IP changes flowing to view::onNetwork.
 * The select handlers move to other pages through PageController, and the auto-start handler
 * builds an AutoStartFragment together with its presenter. For updates, onSelectUpdate checks the
 * version and onUpdateClick starts a download with this presenter as listener. onSuccessful and
 * onError then turn the result into an install or a status message.
 */
package tw.com.fenvavik.evrotix.presenter

import android.net.Uri

import tw.com.fenvavik.evrotix.constant.Constant.UpdateStates
import tw.com.fenvavik.evrotix.constant.DownloadConstant.ErrorReason
import tw.com.fenvavik.evrotix.contract.DownloadContract
import tw.com.fenvavik.evrotix.contract.SettingContract
import tw.com.fenvavik.evrotix.controller.PageController
import tw.com.fenvavik.evrotix.manager.download.IDownloadHelper
import tw.com.fenvavik.evrotix.model.AutoStartModelImp
import tw.com.fenvavik.evrotix.model.Callback
import tw.com.fenvavik.evrotix.model.SettingModel
import tw.com.fenvavik.evrotix.view.AutoStartFragment
import tw.com.fenvavik.utilslib.tools.LogUtils

class SettingPt(
    private val view: SettingContract.View,
    private val model: SettingModel,
    private val controller: PageController
) : AbsDownloadPt(), SettingContract.Presenter {
    private val TAG = SettingPt::class.java.simpleName

    /**
     * Gives the base class the settings view as the view it uses for download dialogs.
     */
    override val downloadView: DownloadContract.View = view

    init { view.presenter = this }

    override fun onStart() {
        model.setOnIpChangeListener(view::onNetwork)
        view.onLoad(model.info)
        view.onNetwork(model.ip)
    }

    override fun onStop() {
        model.stop()
    }

    override fun onDestroy() {
        model.destroy()
    }

    override fun onSelectMessage() {
        controller.goBulletinPage()
    }

    override fun onSelectAutoStart() {
        val fragment = AutoStartFragment()
        // The new presenter is kept only as a lifecycle observer of the fragment, so it follows
        // that fragment's lifecycle events.
        AutoStartPt(fragment, AutoStartModelImp.getInstance(), controller).also {
            fragment.lifecycle.addObserver(it)
        }
        controller.fragmentController.addFragment(fragment)
    }

    override fun onSelectVoice() {
        controller.goVoicePage()
    }

    override fun onSelectUpdate() {
        view.setLoading(true)
        model.checkVersion(object : Callback<String?> {
            override fun onSuccess(result: String?) {
                view.showUpdate(result)
            }

            override fun onFailed(msg: String) {
                LogUtils.w(TAG, "checkVersion() failed: $msg")
                view.showMessage(UpdateStates.ERROR, msg)
            }
        })
    }

    override fun onUpdateClick(isOriginal: Boolean) {
        model.downloadUpdate(this)
        model.isOriginalMode = isOriginal
    }

    override fun onLongClickUpdate() {
        // A long click toggles the model's update mode, and the view shows the mode that the model
        // returns.
        view.onModeChange(model.changeUpdateMode())
    }

    /**
     * Returns the model's immediate result. When the callback runs later, a null msg counts as
     * success, and a non-null msg is logged as the failure reason.
     */
    override fun requestPost(): Boolean = model.postInfo { msg ->
        msg?.let{ LogUtils.w(TAG, "requestPost() failed: $msg") }
        view.onPostResponse(msg == null)
    }

    override fun onSuccessful(helper: IDownloadHelper, uri: Uri) {
        // In original mode the download dialog is closed, and the flag is cleared so the next
        // download takes the base path. The install intent from apkManager is then started, and a
        // failure there goes to onException. In every other mode the base class handles the file.
        if (model.isOriginalMode) {
            downloadView.dismissDownloadDialog()
            model.isOriginalMode = false
            try {
                view.startInstall(apkManager.getInstallIntent(uri))
            } catch (e: Exception) {
                onException(e)
            }
        } else super.onSuccessful(helper, uri)
    }

    override fun onError(reason: ErrorReason, msg: String?) {
        super.onError(reason, msg)
        // super.onError has already run at this point. For example, TOO_MANY_REDIRECTS maps to
        // NETWORK, INSUFFICIENT_SPACE maps to STORAGE, and any unlisted reason maps to ERROR.
        val status: UpdateStates = when (reason) {
            ErrorReason.UNHANDLED_HTTP_CODE,
            ErrorReason.HTTP_DATA_ERROR,
            ErrorReason.TOO_MANY_REDIRECTS -> UpdateStates.NETWORK
            ErrorReason.FILE_ERROR,
            ErrorReason.INSUFFICIENT_SPACE,
            ErrorReason.DEVICE_NOT_FOUND -> UpdateStates.STORAGE
            else -> UpdateStates.ERROR
        }
        view.showMessage(status, msg ?: "")
    }
}
