/*
 * Shows the web address passed in the "web" extra in a WebView and keeps the screen on while it is
 * open. If the extra is missing or blank, the screen closes right away. Resume and pause are
 * passed on to the WebView, which is destroyed with the activity. Back steps through page history
 * before closing, and a long back press closes at once. The activity registers with the shared
 * system-button receiver in onCreate, and a home key press sends the user to PageActivity.
 */
package tw.com.fenvavik.evrotix.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.databinding.ActivityWebBinding
import tw.com.fenvavik.evrotix.receiver.ISystemButtonReceiver
import tw.com.fenvavik.evrotix.receiver.ISystemButtonReceiver.ButtonEvent
import tw.com.fenvavik.evrotix.receiver.ISystemButtonReceiver.HomeKeyReceiver
import tw.com.fenvavik.evrotix.receiver.SystemButtonReceiver
import tw.com.fenvavik.utilslib.base.BaseActivity

/**
 * Silences the lint warning for the javaScriptEnabled = true setting below.
 */
@SuppressLint("SetJavaScriptEnabled")
class WebActivity : BaseActivity(), HomeKeyReceiver {

    lateinit var binding: ActivityWebBinding
    lateinit var systemButtonReceiver: ISystemButtonReceiver
    /**
     * The default of 360 is replaced in onCreate by a third of the screen height, for example 1920
     * / 3 = 640.
     */
    private var screenH = 360

    override fun onReceive(event: ButtonEvent) {
        // The super<HomeKeyReceiver> qualifier picks the default body declared in that interface.
        super<HomeKeyReceiver>.onReceive(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)

        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 取得網址
        val url = intent.extras?.getString("web")
        // On a blank address, onBackPressed finds no page history and finishes. The return skips
        // registration, so systemButtonReceiver stays uninitialized.
        if (url.isNullOrBlank()) {
            onBackPressed()
            return
        }

        // 取得螢幕尺寸
        screenH = BaseApp.tools.screenHeight / 3

        // 設定瀏覽器
        binding.webView.apply {
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
            settings.displayZoomControls = false
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true

            webViewClient = ViewClient()
            webChromeClient = ChromeClient()
            loadUrl(url)
        }

        // 註冊系統home鍵偵測
        systemButtonReceiver = SystemButtonReceiver.getInstance(this)
        systemButtonReceiver.register(this)
    }

    override fun onResume() {
        // 恢復瀏覽器
        binding.webView.onResume()

        super.onResume()
    }

    override fun onPause() {
        // 暫停瀏覽器
        binding.webView.onPause()

        super.onPause()
        // Unregistering only when finishing keeps home key detection active across ordinary
        // pauses, such as another screen briefly covering this one.
        if (isFinishing) systemButtonReceiver.unregister(this)
    }

    override fun onDestroy() {
        // 關閉瀏覽器
        binding.webView.destroy()

        // 無網址時在註冊前就已關閉
        if (::systemButtonReceiver.isInitialized) systemButtonReceiver.unregister(this)
        super.onDestroy()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // 返回上一頁, 無上一頁則關閉
        binding.webView.apply {
            if (canGoBack()) goBack() else finish()
        }
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                finish()
                return true
            }
        }
        return super.onKeyLongPress(keyCode, event)
    }

    override fun onReceiveHomeKey() {
        with(Intent(this, PageActivity::class.java)) {
            // SINGLE_TOP with CLEAR_TOP reuses a PageActivity already in the task and removes the
            // activities above it instead of stacking a new copy.
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(this)
        }
        finish()
    }

    class ChromeClient : WebChromeClient()
    class ViewClient : WebViewClient() {

        override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent): Boolean {
            // 捕捉瀏覽器中的方向鍵
            return when (event.keyCode) {
                in KeyEvent.KEYCODE_DPAD_UP until KeyEvent.KEYCODE_DPAD_CENTER -> true
                else -> super.shouldOverrideKeyEvent(view, event)
            }
        }

    }

}
