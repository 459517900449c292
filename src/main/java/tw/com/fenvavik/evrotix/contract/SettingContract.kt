/*
 * Pairs a settings view with its presenter; the view also extends DownloadContract.View, so one
 * view takes download callbacks as well as mode, network, system info, update and loading state.
 */
package tw.com.fenvavik.evrotix.contract

import android.content.Intent
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.entity.ISystemInfo
import tw.com.fenvavik.utilslib.mvp.BasePresenter
import tw.com.fenvavik.utilslib.mvp.BaseView

interface SettingContract {
  interface View : BaseView<Presenter>, DownloadContract.View {
    fun onModeChange(mode: Boolean)
    fun onNetwork(network: String)
    fun onPostResponse(success: Boolean)
    fun onLoad(systemInfo: ISystemInfo)
    fun showMessage(state: Constant.UpdateStates, message: String)
    fun showUpdate(message: String?)
    fun setLoading(loading: Boolean)
    fun startInstall(intent: Intent)
  }

  interface Presenter : BasePresenter {
    fun onSelectUpdate()
    /**
     * isOriginal defaults to false here; implementations inherit that default and cannot redeclare
     * it.
     */
    fun onUpdateClick(isOriginal: Boolean = false)
    fun onSelectVoice()
    fun onSelectAutoStart()
    fun onLongClickUpdate()
    fun onSelectMessage()
    /**
     * Returns its outcome as a Boolean, separate from the success flag the view gets through
     * onPostResponse.
     */
    fun requestPost(): Boolean
  }
}
