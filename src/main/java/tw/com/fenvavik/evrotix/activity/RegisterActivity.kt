/*
 * Screen-on view for a registration flow that shows a QR code image, an update text and an error
 * text. A RegisterPt presenter, built over RegisterModelImp.instance, receives every intent,
 * key-up and back event and observes the lifecycle. It drives the screen back through the
 * RegisterContract.View callbacks. Broadcasts reach the presenter through a BaseBroadcastReceiver,
 * but only after the presenter asks for actions via registerReceiver.
 */
package tw.com.fenvavik.evrotix.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.contract.RegisterContract
import tw.com.fenvavik.evrotix.databinding.DialogRegisterBinding
import tw.com.fenvavik.evrotix.model.RegisterModelImp
import tw.com.fenvavik.evrotix.presenter.RegisterPt
import tw.com.fenvavik.utilslib.base.BaseActivity
import tw.com.fenvavik.utilslib.receiver.BaseBroadcastReceiver

class RegisterActivity : BaseActivity(), RegisterContract.View {

    lateinit var binding: DialogRegisterBinding
    override lateinit var presenter: RegisterContract.Presenter

    lateinit var receiver: BaseBroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding = DialogRegisterBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // The listener reads presenter when a broadcast arrives, so creating the receiver before
        // presenter is assigned works. The receiver registers only through registerReceiver.
        receiver = BaseBroadcastReceiver(this).apply {
            addOnReceiveListener { _, action, intent ->
                presenter.onReceive(action, intent)
            }
        }

        presenter = RegisterPt(this, RegisterModelImp.instance)
        lifecycle.addObserver(presenter)

        presenter.onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.let (presenter::onNewIntent)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // The presenter gets the key first; if it returns true, the key is consumed and super is
        // skipped.
        return presenter.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event)
    }

    override fun onBackPressed() {
        // Back does not finish by itself; the presenter decides.
        presenter.onBackPressed()
    }

    override fun registerReceiver(vararg actions: String) {
        // Only the first call adds actions. While the receiver is registered, later calls are
        // ignored, even when they name other actions.
        if (receiver.isRegistered) return

        receiver.addActions(*actions)
        receiver.register()
    }

    override fun restart() {
        startActivity(intent)
    }

    /**
     * The optional intent is broadcast before the receiver is unregistered and the activity
     * finishes.
     */
    override fun dismiss(intent: Intent?) {
        intent?.let(::sendBroadcast)

        receiver.unregister()

        finish()
    }

    override fun onLoadQrCode(bmp: Bitmap) {
        binding.ivCode.setImageBitmap(bmp)
    }

    override fun onUpdateChange(date: String?) {
        binding.tvUpdate.text = date ?: ""
    }

    override fun onQrCodeFailed(hasCode: Boolean) {
        // hasCode false shows the server icon and true shows the settings icon.
        binding.ivCode.setImageResource(if (!hasCode)
            R.drawable.ic_server
        else
            R.drawable.ic_setting
        )
    }

    override fun onErrorMessage(message: String?) {
        binding.tvError.text = message ?: ""
    }

}
