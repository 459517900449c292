/*
 * Declares the interfaces an app list screen and its presenter implement: the view forwards click,
 * mark and long-click events by list position, and the presenter calls back the view to load apps,
 * refresh items, confirm covers, go back or uninstall.
 */
package tw.com.fenvavik.evrotix.contract

import tw.com.fenvavik.evrotix.controller.AppController
import tw.com.fenvavik.evrotix.entity.app.IApp
import tw.com.fenvavik.utilslib.mvp.BasePresenter
import tw.com.fenvavik.utilslib.mvp.BaseView

interface AppContract {

    interface Presenter : BasePresenter {

        /** UI event */
        fun onClick(position: Int)

        fun onMark(position: Int)

        fun onLongClick(position: Int)

    }

    interface View : BaseView<Presenter>, AppController.Passenger {

        fun goBack()

        fun onAppsLoad(apps: List<IApp>)

        fun showConfirm2Cover(hotkey: Int, position: Int)

        fun refreshParent()

        fun notifyItemChanged(position: Int)

        fun uninstallPackage(packageName: String)

    }
}
