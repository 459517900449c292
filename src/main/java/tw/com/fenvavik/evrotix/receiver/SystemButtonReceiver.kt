/*
 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and turns its "reason" extra into a ButtonEvent for
 * ButtonEventReceiver listeners. Known reasons map to fixed events, and any other reason is
 * wrapped in Unknown with the raw string. One instance is kept in the companion object, built from
 * the application context.
 */
package tw.com.fenvavik.evrotix.receiver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import tw.com.fenvavik.utilslib.tools.LogUtils

class SystemButtonReceiver private constructor(
        override val appContext: Context
) : AbsBroadcastReceiver(), ISystemButtonReceiver {
    override val mIntentFilter: IntentFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)

    override fun onReceive(
            context: Context,
            intent: Intent?
    ) {
        // A failure while reading or mapping the intent is caught and logged, so it does not leave
        // onReceive.
        try {
            if (intent == null) return;

            // Without a reason extra there is no event to report.
            val reason: String = intent.getStringExtra("reason")
                    ?: return

            // For example, "recentapps" gives RecentApps. A reason not listed here still reaches
            // listeners inside Unknown.
            val event: ISystemButtonReceiver.ButtonEvent = when (reason) {
                "homekey" -> ISystemButtonReceiver.ButtonEvent.Home
                "recentapps" -> ISystemButtonReceiver.ButtonEvent.RecentApps
                "lock" -> ISystemButtonReceiver.ButtonEvent.Lock
                "assist" -> ISystemButtonReceiver.ButtonEvent.Assist
                else -> ISystemButtonReceiver.ButtonEvent.Unknown(reason)
            }
            // Receivers that are not ButtonEventReceiver are skipped by the safe cast.
            onNotifyReceiver { receiver ->
                // 單一接收者的例外不影響其他接收者
                runCatching { (receiver as? ISystemButtonReceiver.ButtonEventReceiver)?.onReceive(event) }
            }
        } catch (e: Exception) {
            LogUtils.w(TAG, "onReceive(), e: " + e)
        }
    }

    companion object {
        private val TAG = SystemButtonReceiver::class.java.simpleName

        private var mInstance: ISystemButtonReceiver? = null

        /**
         * The first call creates the instance; later calls return it and ignore ctx.
         */
        fun getInstance(ctx: Context): ISystemButtonReceiver {
            return mInstance ?: SystemButtonReceiver(ctx.applicationContext).also {
                mInstance = it
            }
        }
    }
}
