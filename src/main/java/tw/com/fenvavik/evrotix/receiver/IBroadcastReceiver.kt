/*
 * Contract for adding and removing listener objects of any type.
 */
package tw.com.fenvavik.evrotix.receiver

interface IBroadcastReceiver {
    fun register(receiver: Any?)

    fun unregister(receiver: Any?)
}
