/*
 * Declares the home screen contract. The view reports downloads and app, bulletin, logo, ad and
 * number selections by position, along with focus-end events with a direction, app changes and
 * reload requests. The presenter updates hotkey icons, the logo, bulletin text, the video list and
 * ads, and requests downloads through the view, which also inherits DownloadContract.View.
 */
package tw.com.fenvavik.evrotix.contract

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import tw.com.fenvavik.evrotix.controller.AppController
import tw.com.fenvavik.utilslib.mvp.BasePresenter
import tw.com.fenvavik.utilslib.mvp.BaseView

interface HomeContract {

    interface Presenter : BasePresenter {

        /* UI event */
        fun onDownload(position: Int)

        fun onSelectApp(position: Int)

        fun onSelectBulletin()

        fun onSelectLogo()

        fun onLongClickApp(position: Int)

        fun onSelectAd(position: Int)

        /**
         * Returns a Boolean result for the given direction instead of only notifying.
         */
        fun onFocusEnd(direction: Int): Boolean

        fun onAppChanged()

        fun onRequestReload()

        fun onSelectNumber(position: Int)

    }

    interface View : BaseView<Presenter>, AppController.Passenger, DownloadContract.View {

        val packageManager: PackageManager

        fun getAdChild(): Int

        fun onHotkeysLoad(position: Int, drawable: Drawable?)

        fun onLogoChange(drawable: Drawable?)

        fun onBulletinChange(title: String?, content: String?, isImage: Boolean)

        fun onVideoChange(title: String, videos: List<String>)

        /**
         * Has the same shape as AdContract.View.onAdsLoad, with a nullable entry per ad and
         * onAdLoad below delivering one image by position.
         */
        fun onAdChange(ads: List<Drawable?>, displayedPosition: Int)

        fun onAdLoad(position: Int, drawable: Drawable)

        fun requestDownload(fileName: String, position: Int)

        fun setReloading(loading: Boolean)

        fun resumeAd()

    }
}
