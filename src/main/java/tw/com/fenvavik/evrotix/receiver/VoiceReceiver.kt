/*
 * Takes voice-command broadcasts and routes each one. Two actions open SoundBarController panels,
 * one asks IVoiceManager for the installer dialog, one passes a spoken keyword, and page actions
 * are mapped to a MenuType and passed to goPage. Afterwards every received action and its extras
 * also go to each OnReceiveListener. Only the secondary constructor registers the receiver with a
 * context.
 */
package tw.com.fenvavik.evrotix.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.constant.VoiceConstant
import tw.com.fenvavik.evrotix.controller.SoundBarController
import tw.com.fenvavik.evrotix.controller.SoundBarControllerImp
import tw.com.fenvavik.evrotix.manager.IVoiceManager
import tw.com.fenvavik.utilslib.tools.LogUtils

class VoiceReceiver(
        private val voiceManager: IVoiceManager
) : BroadcastReceiver() {
    /**
     * Registers this instance as soon as it is built. The filter holds the four fixed actions plus
     * every page action.
     */
    constructor(
            ctx: Context,
            voiceManager: IVoiceManager
    ) : this(voiceManager) {
        // 註冊廣播
        IntentFilter().apply {
            addAction("com.mundi.broadcast.action.3dsound")// 呼叫虛擬音訊
            addAction("com.mundi.broadcast.action.equalizer")// 呼叫均衡器
            addAction("com.mundi.broadcast.action.apkinstaller")// 呼叫安裝程式
            addAction("com.mundi.broadcast.action.keyword")// 呼叫關鍵字
            // The page actions are added here so that the else branch in onReceive can ever see
            // them.
            for (pageAction in VoiceConstant.pageActions)
                addAction(pageAction)
        }.also {
            ctx.registerReceiver(this, it)
        }
    }

    private val listeners: MutableList<OnReceiveListener> = mutableListOf()

    /**
     * 取得SoundBarController，失敗時回傳null
     */
    fun getSoundBarController(): SoundBarController? {
        // If getInstance throws, the error is logged and null is returned, so the two panel
        // actions just do nothing.
        return runCatching { SoundBarControllerImp.getInstance() }
                .onFailure { LogUtils.w(TAG, "SoundBarController: $it") }
                .getOrNull()
    }

    override fun onReceive(
            context: Context,
            intent: Intent?
    ) {
        intent ?: return

        val action: String = intent.action ?: return
        LogUtils.i("alex", "onReceive(): $action")
        when (action) {
            "com.mundi.broadcast.action.3dsound" -> {// 呼叫虛擬音訊
                getSoundBarController()?.showAudioInput()
            }
            "com.mundi.broadcast.action.equalizer" -> {// 呼叫均衡器
                getSoundBarController()?.showAudioEffect()
            }
            "com.mundi.broadcast.action.apkinstaller" -> {// 呼叫安裝程式
                voiceManager.showDialog()
            }
            "com.mundi.broadcast.action.keyword" -> {// 呼叫關鍵字
                // A missing or blank word is ignored. Otherwise it is trimmed, so "  news " is
                // sent as "news".
                intent.getStringExtra("word")
                        ?.takeIf { it.isNotBlank() }
                        ?.let { voiceManager.callKeyword(it.trim()) }
            }
            else -> {
                // A page action with no entry in action2Menu gives null, and no page is opened.
                if (action in VoiceConstant.pageActions) {
                    action2Menu(action)?.let { voiceManager.goPage(type = it) }
                }
            }
        }
        // The list is copied under the lock and the listeners are called outside it. A listener
        // that changes the list cannot disturb the loop, and a listener that throws does not stop
        // the rest.
        synchronized(listeners) {
            listeners.toList()
        }.forEach {
            runCatching { it.onReceive(action = action, extras = intent.extras) }
        }
    }

    /**
     * Maps a page action to its MenuType, for example the action ending in "addon" to RECHARGE,
     * and returns null for any other string.
     */
    fun action2Menu(action: String): Constant.MenuType? {
        return when (action) {
            "com.mundi.broadcast.action.home" -> Constant.MenuType.HOME// 呼叫首頁
            "com.mundi.broadcast.action.addon" -> Constant.MenuType.RECHARGE// 呼叫儲值
            "com.mundi.broadcast.action.video" -> Constant.MenuType.VIDEO// 呼叫追劇
            "com.mundi.broadcast.action.apply" -> Constant.MenuType.APPLY// 呼叫手報
            "com.mundi.broadcast.action.learning" -> Constant.MenuType.TEACHING// 呼叫教導
            "com.mundi.broadcast.action.cs" -> Constant.MenuType.CUSTOMER_SERVICE// 呼叫客服
            "com.mundi.broadcast.action.setting" -> Constant.MenuType.SETTING// 呼叫設定
            else -> null
        }
    }

    /**
     * extras is the intent's Bundle and may be null.
     */
    interface OnReceiveListener {
        fun onReceive(action: String, extras: Bundle?)
    }

    companion object {
        private val TAG = VoiceReceiver::class.java.simpleName
    }
}
