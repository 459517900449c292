/*
 * Pairs a registration view with its presenter: the presenter takes back presses, new intents,
 * broadcast actions and key-up events, while the view shows a QR code or its failure and messages,
 * and can close or restart.
 */
package tw.com.fenvavik.evrotix.contract

import android.content.Intent
import android.view.KeyEvent
import tw.com.fenvavik.utilslib.mvp.BasePresenter
import tw.com.fenvavik.utilslib.mvp.BaseView
import android.graphics.Bitmap

interface RegisterContract {
  interface View : BaseView<Presenter> {
    fun onLoadQrCode(bitmap: Bitmap)
    fun onQrCodeFailed(failed: Boolean)
    fun registerReceiver(vararg action: String)
    fun onErrorMessage(errorMessage: String?)
    fun onUpdateChange(update: String?)
    /**
     * Kotlin keeps the null default on the interface, so callers may omit the intent and overrides
     * cannot declare a different default.
     */
    fun dismiss(intent: Intent? = null)
    fun restart()
  }

  interface Presenter : BasePresenter {
    fun onBackPressed()
    fun onNewIntent(intent: Intent)
    fun onReceive(action: String, intent: Intent?)
    /**
     * Returns a Boolean like Android key callbacks, whose result tells the caller whether the
     * event was consumed.
     */
    fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean
  }
}
