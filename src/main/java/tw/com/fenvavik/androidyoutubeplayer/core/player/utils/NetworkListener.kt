/*
 * A broadcast receiver that checks connectivity with Utils.isOnline on each broadcast it receives
 * and runs one of two callbacks. Both callbacks do nothing by default.
 */
package tw.com.fenvavik.androidyoutubeplayer.core.player.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import tw.com.fenvavik.utilslib.tools.Utils

class NetworkListener : BroadcastReceiver() {

    val onNetworkUnavailable: () -> Unit = {}
    /**
     * Replace this before the receiver is registered, because the default lambda ignores the
     * event.
     */
    var onNetworkAvailable: () -> Unit = {}

    override fun onReceive(context: Context, intent: Intent) {
        if (Utils.isOnline(context)) onNetworkAvailable()
        else onNetworkUnavailable()
    }
}
