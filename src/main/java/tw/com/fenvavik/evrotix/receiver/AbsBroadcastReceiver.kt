/*
 * Shares one system BroadcastReceiver among any number of listener objects. It registers with
 * appContext when the first listener is added and unregisters when the set becomes empty.
 */
package tw.com.fenvavik.evrotix.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

abstract class AbsBroadcastReceiver : BroadcastReceiver(), IBroadcastReceiver {
    protected abstract val appContext: Context

    protected abstract val mIntentFilter: IntentFilter

    /**
     * A set, so the same listener added twice counts once; null is a valid entry.
     */
    private val mReceivers = mutableSetOf<Any?>()

    override fun register(receiver: Any?) {
        // add returns false for a duplicate, so only a real first insert registers.
        if (addReceiver(receiver) && mReceivers.size == 1) {
            appContext.registerReceiver(this, mIntentFilter)
        }
    }

    override fun unregister(receiver: Any?) {
        if (removeReceiver(receiver) && mReceivers.isEmpty()) {
            appContext.unregisterReceiver(this)
        }
    }

    /**
     * Returns a copy, so actions run in onNotifyReceiver may register or unregister without
     * breaking the loop.
     */
    protected val receivers get() = synchronized(mReceivers) { mReceivers.toList() }

    protected fun addReceiver(receiver: Any?) = synchronized(mReceivers) { mReceivers.add(receiver) }

    protected fun removeReceiver(receiver: Any?) =
        synchronized(mReceivers) { mReceivers.remove(receiver) }

    protected open fun onNotifyReceiver(action: (Any?) -> Unit) {
        for (receiver in receivers) {
            action(receiver)
        }
    }
}
