/*
 * Contract for a news image overlay: showing it with a callback, dismissing it, and reporting the
 * activity lifecycle state.
 */
package tw.com.fenvavik.evrotix.controller

import android.graphics.drawable.Drawable
import androidx.lifecycle.Lifecycle

interface NewsController {
    val isShowing: Boolean
    fun showNews(image: Drawable, callback: ()->Unit)
    fun dismissNews(): Boolean
    val activityState: Lifecycle.State
}
