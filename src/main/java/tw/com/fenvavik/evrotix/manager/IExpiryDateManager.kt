/*
 * Exposes an expiry date string, a per-listener stop, and a change callback.
 */
package tw.com.fenvavik.evrotix.manager

interface IExpiryDateManager {

    val expiryDate: String?

    fun stop(listener: Any)

    fun interface OnChangeListener {
        fun onChange(date: java.util.Date)
    }
}
