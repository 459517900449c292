/*
 * Defines the main screen contract: the presenter gets back-press, ad-shown and boot-completed
 * check results. The view exposes permission state, shows images, videos or YouTube content,
 * reports connection failures and requests overlay, permission and install access.
 */
package tw.com.fenvavik.evrotix.contract

import android.content.Intent
import android.graphics.drawable.Drawable
import tw.com.fenvavik.utilslib.mvp.BasePresenter
import tw.com.fenvavik.utilslib.mvp.BaseView

interface MainContract {

    interface Presenter : BasePresenter {

        /* UI event*/
        fun onBackPressed()

        fun onAdShown(isShown: Boolean = true)

        /* Permission check result */
        fun onBootCompletedCheckResult(resultCode: Int)

    }

    interface View : BaseView<Presenter> {

        fun isGranted(): Boolean

        val hasInstallsPermission: Boolean

        /**
         * Defaults let callers omit the interval flag here, and the title and interval in the
         * video calls below, which default to null and 0.
         */
        fun onShowImage(drawable: Drawable, isWithInterval: Boolean = false)

        fun onShowVideo(url: String, title: String? = null, interval: Int = 0)

        fun onShowYouTube(url: String, interval: Int = 0)

        fun onConnectFail()

        fun onMessageChange(message: String)

        fun goHome()

        fun requestOverlay()

        fun requestPermissions()

        fun requestInstalls()

        fun launchBootCompletedIntent(intent: Intent)

    }
}
