/*
 * Grid layout manager, never reversed, that reports each failed focus search to an optional
 * listener while keeping the default result.
 */
package tw.com.fenvavik.evrotix.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class BaseGridLayoutManager @JvmOverloads constructor(
    private val context: Context, spanCount: Int,
    orientation: Int = RecyclerView.VERTICAL
) : GridLayoutManager(context, spanCount, orientation, false) {

    private var mSearchFailedListener: OnFocusSearchFailedListener? = null

    override fun onFocusSearchFailed(
        focused: View, focusDirection: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State
    ): View? {
        // Default handling runs first so the listener sees its result, which may be null.
        val view = super.onFocusSearchFailed(focused, focusDirection, recycler, state)
        mSearchFailedListener?.onFocusSearchFailed(focused, focusDirection, view)
        return view
    }

    /**
     * Returns this so the call can be chained after construction; passing null removes the
     * listener.
     */
    fun setOnFocusSearchFailedListener(listener: OnFocusSearchFailedListener?): BaseGridLayoutManager {
        mSearchFailedListener = listener
        return this
    }

    fun interface OnFocusSearchFailedListener {
        fun onFocusSearchFailed(focused: View, focusDirection: Int, view: View?)
    }
}
