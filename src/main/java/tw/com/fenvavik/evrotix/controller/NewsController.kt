package tw.com.fenvavik.evrotix.controller

import android.graphics.drawable.Drawable
import androidx.lifecycle.Lifecycle

interface NewsController {
    fun isShowing():Boolean
    fun showNews(image: Drawable, callback: ()->Unit)
    /**
     * Returns a Lifecycle.State, so callers can test it with isAtLeast before showing news.
     */
    fun getActivityState():Lifecycle.State
}
