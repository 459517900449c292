package tw.com.fenvavik.utilslib.tools

import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object UtilsView {

    /**
     * This is a getter, so every access builds new params and no instance is shared between views.
     */
    @JvmStatic
    val LP_MM get() = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    /**
     * A view without a ViewGroup parent is left as it is.
     */
    @JvmStatic
    fun removeParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    // RecyclerView: lists and grids without a LinearLayoutManager give RecyclerView.NO_POSITION.
    @JvmStatic
    fun findFirstCompletelyVisibleItemPosition(rv: RecyclerView): Int =
        (rv.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION

    @JvmStatic
    fun findLastVisibleItemPosition(rv: RecyclerView): Int =
        (rv.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: RecyclerView.NO_POSITION

    @JvmStatic
    fun findLastCompletelyVisibleItemPosition(rv: RecyclerView): Int =
        (rv.layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION

    /**
     * 取得第一個項目的位置和與頂部的距離
     *
     * @return position and offset; the offset is negative when the item is partly scrolled out.
     */
    @JvmStatic
    fun getItemPositionWithOffset(rv: RecyclerView): IntArray {
        val lm = rv.layoutManager as? LinearLayoutManager ?: return intArrayOf(RecyclerView.NO_POSITION, 0)
        val position = lm.findFirstVisibleItemPosition()
        val offset = lm.findViewByPosition(position)?.let { lm.getDecoratedTop(it) - lm.paddingTop } ?: 0
        return intArrayOf(position, offset)
    }

    /**
     * @param posAndOffset from [getItemPositionWithOffset]
     */
    @JvmStatic
    fun scrollToPositionOnTop(rv: RecyclerView, posAndOffset: IntArray) =
        scrollToPositionOnTop(rv, posAndOffset[0], posAndOffset[1])

    @JvmStatic
    fun scrollToPositionOnTop(rv: RecyclerView, position: Int) = scrollToPositionOnTop(rv, position, 0)

    /**
     * Puts the item at [position] [offset] pixels below the top; without a LinearLayoutManager the
     * list only scrolls the item into view.
     */
    @JvmStatic
    fun scrollToPositionOnTop(rv: RecyclerView, position: Int, offset: Int) {
        (rv.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, offset)
            ?: rv.scrollToPosition(position)
    }

    // Text
    @JvmStatic
    fun getTextLayout(text: CharSequence, paint: TextPaint, width: Int): StaticLayout =
        StaticLayout.Builder.obtain(text, 0, text.length, paint, width.coerceAtLeast(0)).build()

    /**
     * Number of lines [text] takes when wrapped at [width] pixels.
     */
    @JvmStatic
    fun getTextLineCount(text: CharSequence, paint: TextPaint, width: Int): Int =
        getTextLayout(text, paint, width).lineCount

    @JvmStatic
    fun getTextHeight(text: CharSequence, paint: TextPaint, width: Int): Int =
        getTextLayout(text, paint, width).height

    /**
     * Height in pixels of [text] wrapped at [width], counting at most [maxLines] lines. A negative
     * maxLines means no limit, as with TextView.getMaxLines.
     */
    @JvmStatic
    fun getTextHeight(text: CharSequence, paint: TextPaint, width: Int, maxLines: Int): Int =
        getTextLayout(text, paint, width).let {
            it.getLineTop(if (maxLines < 0) it.lineCount else minOf(it.lineCount, maxLines))
        }
}
