/*
 * Drives the auto-start settings screen. Each resume pushes the model's enable flag and app item
 * to the view. User actions flip the flag, open the app page in auto-start mode, or make the model
 * reload.
 */
package tw.com.fenvavik.evrotix.presenter

import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.contract.AutoStartContract
import tw.com.fenvavik.evrotix.controller.PageController
import tw.com.fenvavik.evrotix.model.AutoStartModel

/**
 * 開機自動啟動的 Presenter
 *
 * @property view [AutoStartContract.View]
 * @property model [AutoStartModel]
 * @property controller [PageController]
 * @suppress
 */
class AutoStartPt(private val view: AutoStartContract.View,
                  private val model: AutoStartModel,
                  private val controller: PageController)
    : AutoStartContract.Presenter {

    init {
        // The view gets this presenter at construction, so its events can reach it.
        view.presenter = this
    }

    override fun onResume() {
        view.onLoadEnable(model.isEnable)
        model.getItem(view.getPackageManager(), view::onLoadApp)
    }

    override fun onSelectApp() = controller.goAppPage(Constant.AppMode.AUTO_START)
    override fun onSelectEnable() {
        // The model holds the flag, and the view is redrawn from the model's value.
        model.isEnable = !model.isEnable
        view.onLoadEnable(model.isEnable)
    }

    override fun onAppChanged() = model.reload()

}
