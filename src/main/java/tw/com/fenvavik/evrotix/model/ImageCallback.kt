/*
 * Single-method callback that reports a loaded icon along with its list position.
 */
package tw.com.fenvavik.evrotix.model

import android.graphics.drawable.Drawable

fun interface ImageCallback {
    fun onLoad(position: Int, icon: Drawable)
}
