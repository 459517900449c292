/*
 * Lets a focus listener scale views up when they gain focus and back down when they lose it, with
 * scale and pivot values that can be overridden per view.
 */
package tw.com.fenvavik.evrotix.listener

import android.view.View
import tw.com.fenvavik.evrotix.tools.startScaleAnimation

interface BaseOnFocusChangeListener : View.OnFocusChangeListener {

    fun initOnFocusChangeListener(vararg views: View) =
            views.forEach { it.onFocusChangeListener = this }

    fun getScaleValue(v: View): Float = 1.1f

    fun getPivotX(v: View): Float = 0.5f

    fun getPivotY(v: View): Float = 0.5f

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val scale = getScaleValue(v)
        if (scale == 1F) return
        // With the default 1.1, gaining focus animates from 1 to 1.1 and losing focus animates
        // from 1.1 back to 1.
        val from = if (hasFocus) 1F else scale
        val to = if (hasFocus) scale else 1F
        v.startScaleAnimation(from, to, getPivotX(v), getPivotY(v))
    }
}
