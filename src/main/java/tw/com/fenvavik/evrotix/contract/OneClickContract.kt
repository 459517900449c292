/*
 * Declares the contract of a one-click install flow. The view forwards item selections,
 * confirmations, ignore, install, not-now and download-cancel events, plus system broadcasts, to
 * the presenter. The presenter drives the installing and downloading flags, package checks and
 * launches, receiver registration, icon updates, and success or failure reports.
 */
package tw.com.fenvavik.evrotix.contract

import android.content.Intent
import android.graphics.drawable.Drawable
import tw.com.fenvavik.utilslib.mvp.BasePresenter
import tw.com.fenvavik.utilslib.mvp.BaseView

interface OneClickContract {

    interface Presenter : BasePresenter {

        /* UI event */
        fun onSelectItem(position: Int)

        fun onItemConfirm(confirm: Boolean)

        fun onSelectIgnore()

        fun onSelectInstall()

        fun onSelectNotNow()

        fun onDownloadingCancel()

        /* System Event Receiver */
        fun onReceive(action: String, intent: Intent)

        /* Init */
        fun resetSelect()

    }

    interface View : BaseView<Presenter> {

        fun setInstalling(installing: Boolean)

        fun setDownloading(downloading: Boolean)

        fun isPackageExists(packageName: String) : Boolean

        fun launchPackage(packageName: String)

        /**
         * Accepts a vararg of broadcast action names; Presenter.onReceive takes an action and an
         * Intent for system events.
         */
        fun registerReceiver(vararg actions: String)

        fun onInitFailed(intent: Intent)

        fun showItemConfirm(isExists: Boolean, label: String)

        fun dismiss(intent: Intent)

        /**
         * Takes a star-projected list, so the element type is left to the implementation.
         */
        fun onLoadData(data: List<*>)

        fun onUpdateIcon(position: Int, drawable: Drawable)

        fun showInstallSuccess(packageName: String)

        fun onInstallAllFinish(failLabels: String?, isCanceled: Boolean)

        fun onInstallByIntent(intent: Intent)

        fun showFailed(message: String)

    }
}
