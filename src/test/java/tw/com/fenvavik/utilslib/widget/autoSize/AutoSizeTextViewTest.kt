/*
 * Measures AutoSizeTextView inside a FrameLayout under Robolectric with native graphics, then
 * checks the text size it chose and the height it measured. The first test expects the largest
 * whole pixel size at which ten characters of Utils.getChineseString fit the content width, and a
 * height of one StaticLayout of the text plus the vertical padding. The second covers an
 * autoTextLength of 0 and a very wide view. Both tests measure and lay out the parent twice before
 * reading any value.
 */
package tw.com.fenvavik.utilslib.widget.autoSize

import android.text.StaticLayout
import android.text.TextPaint
import android.view.View.MeasureSpec
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import tw.com.fenvavik.utilslib.tools.Utils

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AutoSizeTextViewTest {

    /** As in the launcher's layouts: a fixed width, wrap_content height, default textLength 10. */
    @Test
    fun textSizeFillsTheWidthWithTenCharactersAndHeightWrapsTheText() {
        val ctx = RuntimeEnvironment.getApplication()
        val view = AutoSizeTextView(ctx, null)
        view.text = "Network: EvroTix-5G"
        view.setPadding(10, 6, 10, 6)
        val parent = FrameLayout(ctx)
        parent.addView(view, FrameLayout.LayoutParams(400, LayoutParams.WRAP_CONTENT))
        repeat(2) {
            parent.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST))
            parent.layout(0, 0, 400, 1000)
        }

        val size = view.textSize.toInt()
        // Content width: 400 minus 10 of left and 10 of right padding, so 380.
        val width = 400 - 20
        // Measures the ten-character string at a given pixel size on a copy of the view's paint,
        // so the view's own paint is not changed.
        fun widthAt(px: Int) = Math.round(TextPaint(view.paint).apply { textSize = px.toFloat() }
            .measureText(Utils.getChineseString(10)))
        // Together with the next assert, this brackets size as the largest whole pixel size that
        // still fits the 380 px.
        assertTrue("size $size: 10 characters fit", widthAt(size) <= width)
        assertTrue("size ${size + 1}: 10 characters overflow", widthAt(size + 1) > width)

        val paint = TextPaint(view.paint)
        val textHeight = StaticLayout.Builder.obtain(view.text, 0, view.text.length, paint, width).build().height
        // The 12 is the top and bottom padding, 6 + 6.
        assertEquals(textHeight + 12, view.measuredHeight)
    }

    /** textLength 0 fits the text's own length, and a search that runs out of steps keeps a visible size. */
    @Test
    fun zeroTextLengthAndWideViewsKeepATextSize() {
        val ctx = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(ctx)
        val own = AutoSizeTextView(ctx, null).apply { autoTextLength = 0; text = "Hello"; setPadding(10, 6, 10, 6) }
        parent.addView(own, FrameLayout.LayoutParams(400, LayoutParams.WRAP_CONTENT))
        val wide = AutoSizeTextView(ctx, null).apply { autoTextLength = 1; text = "A" }
        parent.addView(wide, FrameLayout.LayoutParams(4000, 2000))
        repeat(2) {
            parent.measure(MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(3000, MeasureSpec.AT_MOST))
            parent.layout(0, 0, 4000, 3000)
        }

        val paint = TextPaint(own.paint)
        val textHeight = StaticLayout.Builder.obtain(own.text, 0, own.text.length, paint, 380).build().height
        // At least one layout of the text at 380 px plus 12 of padding, but less than twice its
        // height.
        assertTrue("text height $textHeight, view height ${own.measuredHeight}",
            own.measuredHeight >= textHeight + 12 && own.measuredHeight < 2 * textHeight + 12)
        // A one-character view 4000 px wide must still end with a text size above 100 px.
        assertTrue("size ${wide.textSize}", wide.textSize > 100)
    }
}
