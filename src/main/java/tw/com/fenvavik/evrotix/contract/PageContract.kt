/*
 * Defines the contract for a page screen that combines menu and fragment control. The presenter
 * also acts as a PageController and exposes the current menu position. The view combines menu,
 * fragment, web, app-executor, time-tick and download roles with its own callbacks for project
 * switching, network info, top and bottom marquees, menu and logo updates, warnings, and update
 * and guided-network prompts.
 */
package tw.com.fenvavik.evrotix.contract

import android.content.Intent
import android.graphics.drawable.Drawable
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.constant.WarningConstant
import tw.com.fenvavik.evrotix.controller.AppController
import tw.com.fenvavik.evrotix.controller.FragmentController
import tw.com.fenvavik.evrotix.controller.MenuController
import tw.com.fenvavik.evrotix.controller.PageController
import tw.com.fenvavik.evrotix.controller.WebHelper
import tw.com.fenvavik.evrotix.entity.page.MenuItem
import tw.com.fenvavik.evrotix.manager.ITimeTickManager
import tw.com.fenvavik.utilslib.mvp.BasePresenter
import tw.com.fenvavik.utilslib.mvp.BaseView

interface PageContract {

    interface Presenter : BasePresenter, PageController {

        /* UI event */
        fun onSelectMenu(position: Int)

        fun onSelectMarquee(position: Int)

        fun onUpdateClick()

        fun onGuidedNetworkClick()

        fun onNewIntent(intent: Intent)

        val menuPosition: Int
    }

    interface View : BaseView<Presenter>, MenuController, FragmentController,
        WebHelper, AppController.Executor, ITimeTickManager.OnTimeTickListener, DownloadContract.View {

        fun onSwitchProject(isIPTV: Boolean)

        fun onNetworkChange(ssid: String, ip: String, mode: Constant.NetworkMode)

        fun onTopMarqueeChange(marqueeData: List<String>)

        fun onBottomMarqueeChange(marqueeData: List<String>)

        /**
         * Overloaded with onMenuLoad(position: Int): this variant takes the full mutable item
         * list, and the other takes only a position.
         */
        fun onMenuLoad(items: MutableList<MenuItem>)

        /**
         * The visibility flag is passed apart from the drawable, which may be null.
         */
        fun onLogoChange(drawable: Drawable?, showLogo: Boolean)

        fun onMenuLoad(position: Int)

        fun onWarning(type: WarningConstant.WarningType)

        fun showUpdate(fileName: String)

        fun showGuidedNetwork()

        fun setSwitching(switch: Boolean)

    }
}
