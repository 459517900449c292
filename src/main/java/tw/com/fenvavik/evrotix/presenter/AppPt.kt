/*
 * Presenter for the app list that binds itself to the view when built and loads apps on start.
 * Clicks are routed by mode: normal mode launches or uninstalls packages, while other modes mark
 * items, confirm a cover, or go back when the item is already selected.
 */
package tw.com.fenvavik.evrotix.presenter

import tw.com.fenvavik.evrotix.contract.AppContract
import tw.com.fenvavik.evrotix.model.AppModel

class AppPt(
        private val view: AppContract.View,
        private val model: AppModel
) : AppContract.Presenter {

    init {
        view.presenter = this
    }

    override fun onStart() {
        model.getApps(view::onAppsLoad)
        model.setOnRefreshListener { index ->
            if (index >= 0) {
                view.notifyItemChanged(index)
            } else {
                model.getApps(view::onAppsLoad)
            }
        }
    }

    override fun onDestroy() {
        model.destroy()
    }

    override fun onMark(position: Int) {
        model.markItem(position) {
            view.refreshParent()
            view.goBack()
        }
    }

    override fun onClick(position: Int) {
        val item = model.getItem(position)
        when {
            model.isNormal -> {
                view.launchPackage(item.packageName)
            }
            // A marked item that isn't the selected one asks before covering its hot key.
            model.isMarked(position) -> {
                if (model.isSelected(position)) {
                    view.goBack()
                } else {
                    view.showConfirm2Cover(item.hotKey, position)
                }
            }
            else -> onMark(position)
        }
    }

    override fun onLongClick(position: Int) {
        if (model.isNormal) {
            view.uninstallPackage(model.getItem(position).packageName)
        }
    }
}
