/*
 * Pairs an auto-start settings view with its presenter: the view reports enable toggles, app
 * selection and app changes, and the presenter pushes back the enabled flag and the chosen app,
 * which may be null.
 */
package tw.com.fenvavik.evrotix.contract

import android.content.pm.PackageManager
import tw.com.fenvavik.evrotix.entity.app.IAppItem
import tw.com.fenvavik.utilslib.mvp.BasePresenter
import tw.com.fenvavik.utilslib.mvp.BaseView

interface AutoStartContract {

    interface Presenter : BasePresenter {

        /** UI event */
        fun onSelectEnable()

        fun onSelectApp()

        fun onAppChanged()

    }

    interface View : BaseView<Presenter> {

        fun getPackageManager(): PackageManager

        fun onLoadEnable(enable: Boolean)

        fun onLoadApp(appItem: IAppItem?)

    }
}
