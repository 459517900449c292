/*
 * Holds warnings in a map keyed by any object, together with one listener, behind the
 * WarningIconReceiver interface. getInstance and getReceiver return the same single instance.
 */
package tw.com.fenvavik.evrotix.receiver

import tw.com.fenvavik.evrotix.constant.WarningConstant.WarningType as Warning
import tw.com.fenvavik.evrotix.receiver.WarningIconReceiver.OnWarningListener

class WarningIconManager private constructor() : WarningIconReceiver {
    private val mWarnings: MutableMap<Any, Warning> = mutableMapOf()

    /**
     * Returns a new list of the map's values on each read. Later changes to the map do not show up
     * in a list already returned.
     */
    override val warnings: List<Warning>
        get() = mWarnings.values.toList()

    private var mWarningListener: OnWarningListener? = null

    /**
     * Only one listener is kept. Setting a new one replaces the old one, and null clears it.
     */
    override fun setOnWarningListener(listener: OnWarningListener?) {
        mWarningListener = listener
    }

    companion object {
        private var mInstance: WarningIconManager? = null

        fun getInstance(): WarningIconManager {
            return mInstance ?: WarningIconManager().also {
                mInstance = it
            }
        }

        fun getReceiver(): WarningIconReceiver {
            return getInstance()
        }
    }
}
