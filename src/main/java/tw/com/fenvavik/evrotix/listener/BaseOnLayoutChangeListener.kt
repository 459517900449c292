package tw.com.fenvavik.evrotix.listener

import android.view.View

interface BaseOnLayoutChangeListener : View.OnLayoutChangeListener {

    /**
     * @param sizeChange true when the width or the height differs from the previous layout; a
     * move alone gives false.
     */
    fun onLayoutChange(v: View, sizeChange: Boolean)

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        onLayoutChange(v, right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)
    }
}
