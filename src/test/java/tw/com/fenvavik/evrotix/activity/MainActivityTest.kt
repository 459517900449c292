/*
 * Starts the splash against the stub server and follows it until the launcher opens. It checks
 * that the start image shows before PageActivity exists, and that PageActivity is then opened with
 * AutoStart off and the splash gone.
 */
package tw.com.fenvavik.evrotix.activity

import android.widget.ImageView
import androidx.core.view.children
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tw.com.fenvavik.evrotix.AppHost
import tw.com.fenvavik.evrotix.TestServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class MainActivityTest {

    private val host = AppHost().apply { realTime = true }

    @Test
    fun countdownLeadsToPageActivityWithAutoStart() {
        TestServer.pointAppAtServer()
        val splash = host.startSplash()
        // The drawable of the last ImageView in the splash content; null until the start page's
        // image has been added.
        fun image() = splash.binding.layoutContent.children.filterIsInstance<ImageView>().lastOrNull()?.drawable
        assertTrue(host.runUntil(10_000) { image() != null })
        // While the image is shown the countdown is still running, so the launcher is not open
        // yet.
        assertTrue(host.stack.none { it is PageActivity })
        // the registration screen stays over the launcher (the licence stub refuses)
        assertTrue(host.runUntil(20_000) { host.stack.any { it is PageActivity } })
        val page = host.stack.filterIsInstance<PageActivity>().single()
        // The default of true makes a missing extra fail this check, not pass it.
        assertEquals(false, page.intent.getBooleanExtra("AutoStart", true))
        assertTrue(host.stack.none { it is MainActivity })
    }
}
