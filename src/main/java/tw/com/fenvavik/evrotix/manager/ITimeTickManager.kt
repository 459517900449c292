/*
 * Exposes the latest time tick as a Calendar and adds or removes listeners that receive each tick.
 */
package tw.com.fenvavik.evrotix.manager

import java.util.Calendar

interface ITimeTickManager {

    val lastTimeTick: Calendar

    fun addOnTimeTickListener(listener: OnTimeTickListener)

    fun removeOnTimeTickListener(listener: OnTimeTickListener)

    interface OnTimeTickListener {
        fun onTimeTick(now: Calendar)
    }
}
