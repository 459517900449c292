/*
 * Presenter that links the register screen to its model. onStart sets listeners that pass QR-code
 * bitmaps, update notices and errors from the model to the view, and onStop stops the model.
 * onNewIntent registers two broadcast actions with the view and hands the intent's RegisterParcel
 * to the model, and onReceive answers those actions by restarting or dismissing the view. Key and
 * back presses can dismiss the view with a pause intent carrying a Skip flag.
 */
package tw.com.fenvavik.evrotix.presenter

import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.view.KeyEvent

import tw.com.fenvavik.evrotix.contract.RegisterContract
import tw.com.fenvavik.evrotix.entity.RegisterParcel
import tw.com.fenvavik.evrotix.model.RegisterModel
import tw.com.fenvavik.evrotix.tools.BaseUtils

class RegisterPt(private val view: RegisterContract.View, private val model: RegisterModel)
    : RegisterContract.Presenter {

    init {
        view.presenter = this
    }

    override fun onStart() {
        model.setOnChangeListener(object : RegisterModel.OnChangeListener {
            override fun onQrCodeChange(bmp: Bitmap) {
                view.onLoadQrCode(bmp)
            }

            override fun onUpdateChange(date: String?) {
                view.onUpdateChange(date)
            }
        })
        // When no bitmap was produced (hasBmp false), the view also learns whether the model
        // already holds a code; the error message is shown in both cases.
        model.setOnErrorListener { hasBmp, msg ->
            if (!hasBmp) {
                view.onQrCodeFailed(model.hasCode)
            }
            view.onErrorMessage(msg)
        }
    }

    override fun onStop() {
        model.stop()
    }

    override fun onNewIntent(intent: Intent) {
        view.registerReceiver(
            "tw.com.fenvavik.evrotix.page.create", "tw.com.fenvavik.evrotix.register.registered")

        // The typed getParcelableExtra is used when BaseUtils.minSdkVersion accepts TIRAMISU; on
        // older versions any exception becomes null, and the model's parcel is then left
        // unchanged.
        val extra = if (BaseUtils.minSdkVersion(Build.VERSION_CODES.TIRAMISU)) {
            intent.getParcelableExtra("Data", RegisterParcel::class.java)
        } else {
            intent.runCatching {
                getParcelableExtra<RegisterParcel>("Data")
            }.getOrNull()
        }
        if (extra != null) model.setParcel(extra)
    }

    override fun onReceive(action: String, intent: Intent?) {
        when (action) {
            "tw.com.fenvavik.evrotix.page.create" -> {
                if (!model.isDismiss) view.restart()
            }
            "tw.com.fenvavik.evrotix.register.registered" -> {
                view.dismiss()
                model.onPass()
            }
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return kotlin.runCatching {
            // A non-null D-pad result decides the skip. Only a null result passes the key's
            // unicode character to the password check. Any exception resets the skip state, and
            // the key is reported as unhandled (false).
            val skipResult: Boolean = model.checkDPadSkip(keyCode) ?: event.run {
                model.checkPwdSkip(unicodeChar)
            }
            if (skipResult) {
                Intent("tw.com.fenvavik.evrotix.register.pause").putExtra("Skip", true).run {
                    view.dismiss(this)
                }
                model.onPass()
            }
            skipResult
        }.onFailure {
            model.resetSkip()
        }.getOrNull() ?: false
    }

    override fun onBackPressed() {
        // When checkPause returns true, the back press ends here. Otherwise the view is dismissed
        // with Skip false, while a successful key skip sends true.
        if (model.checkPause()) return
        Intent("tw.com.fenvavik.evrotix.register.pause").putExtra("Skip", false).run {
            view.dismiss(this)
        }
    }
}
