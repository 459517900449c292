/*
 * Links a voice item view with its presenter; the view also implements AppController.Passenger and
 * DownloadContract.View and must supply a PackageManager.
 */
package tw.com.fenvavik.evrotix.contract

import android.content.pm.PackageManager
import tw.com.fenvavik.evrotix.controller.AppController
import tw.com.fenvavik.evrotix.entity.IVoiceItem
import tw.com.fenvavik.utilslib.mvp.BasePresenter
import tw.com.fenvavik.utilslib.mvp.BaseView

interface VoiceContract {
  interface View : BaseView<Presenter>, AppController.Passenger, DownloadContract.View {
    fun getPackageManager(): PackageManager
    fun showNoAssistant()
    fun showNoVoices()
    fun refreshItem(position: Int)
    fun onInstallSuccess()
    /**
     * Each confirm prompt carries the item's position, the same Int that the presenter's
     * onConfirmDownload and onConfirmDelete take.
     */
    fun showConfirmDownload(name: String, position: Int)
    fun showConfirmDelete(name: String, position: Int)
    fun onLoad(list: List<IVoiceItem>, ids: IntArray?, position: Int)
    fun onCheckKeyword(position: Int, text: String?)
  }

  interface Presenter : BasePresenter {
    fun onSelectVoice()
    fun onVoiceKeyword(keyword: String?)
    fun onSelectItem(position: Int, ids: IntArray)
    fun onLongSelectItem(position: Int, ids: IntArray)
    fun onConfirmDownload(position: Int)
    fun onConfirmDelete(position: Int)
  }
}
