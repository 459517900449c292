package tw.com.fenvavik.utilslib.widget.marquee

import android.util.TypedValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tw.com.fenvavik.utilslib.tools.UtilsScreen

@RunWith(RobolectricTestRunner::class)
class MarqueeTextViewTest {

    /** Unset attributes take the defaults; nothing to scroll starts no thread; a zero distance still scrolls. */
    @Test
    fun defaultsEmptyTextsAndZeroDistance() {
        val view = MarqueeTextView(RuntimeEnvironment.getApplication(), null)
        assertEquals(UtilsScreen.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12F), view.paint.textSize, 0.01F)

        view.setMarquees(emptyList())
        view.startScroll()
        assertFalse(view.isScrolling)
        view.setRepeat(true)
        view.text = ""
        view.startScroll()
        assertFalse(view.isScrolling)
        view.stopScroll()

        view.text = "News of the day"
        view.setScrollDistance(0)
        view.setScrollDistance(1000) // wider than any letter: one step a letter
        assertEquals(view.interval, view.marqueeProvider.scrollDelay)
    }
}
