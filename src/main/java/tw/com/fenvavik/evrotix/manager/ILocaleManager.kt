package tw.com.fenvavik.evrotix.manager

import android.content.res.Configuration

interface ILocaleManager {
    fun addOnLocalChangeListener(listener: OnLocaleChangeListener)

    interface OnLocaleChangeListener {
        fun onLocaleChange(config: Configuration)
    }
}
