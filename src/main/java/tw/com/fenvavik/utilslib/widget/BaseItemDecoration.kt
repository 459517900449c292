package tw.com.fenvavik.utilslib.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt
import tw.com.fenvavik.utilslib.tools.UtilsScreen

/**
 * Gives every item the same margin: the horizontal one on its left and right, the vertical one
 * above and below. Both start at 0.
 */
open class BaseItemDecoration : RecyclerView.ItemDecoration() {

    private var horizontalMargin = 0
    private var verticalMargin = 0

    /**
     * @param unit TypedValue.COMPLEX_UNIT_*, e.g. COMPLEX_UNIT_DIP (1)
     */
    fun setHorizontalMargin(unit: Int, value: Float) {
        horizontalMargin = UtilsScreen.applyDimension(unit, value).roundToInt()
    }

    fun setVerticalMargin(unit: Int, value: Float) {
        verticalMargin = UtilsScreen.applyDimension(unit, value).roundToInt()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
    }
}
