/*
 * Lets callers register for a Configuration callback whenever the locale changes.
 */
package tw.com.fenvavik.evrotix.manager

import android.content.res.Configuration

interface ILocaleManager {
    fun addOnLocalChangeListener(listener: OnLocaleChangeListener)

    fun interface OnLocaleChangeListener {
        fun onLocaleChange(config: Configuration)
    }
}
