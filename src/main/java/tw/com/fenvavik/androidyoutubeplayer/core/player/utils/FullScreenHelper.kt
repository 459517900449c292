/*
 * Keeps the view it was given and a set of listener objects, which starts empty.
 */
package tw.com.fenvavik.androidyoutubeplayer.core.player.utils

import android.view.View

class FullScreenHelper(private val targetView: View) {

    private val fullScreenListeners = mutableSetOf<Any>()
}
