/*
 * Turns auto start on from the SETTING page and picks the installed app Alpha through the app
 * chooser. It then starts PageActivity again with the AutoStart extra and expects Alpha's package
 * to be launched. The toggle and the pick therefore have to carry over from the settings fragment
 * to that later start.
 */
package tw.com.fenvavik.evrotix.view

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tw.com.fenvavik.evrotix.AppHost
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.activity.PageActivity

/** J8: Settings -> auto start: the toggle and the picked app, which PageActivity's AutoStart launch opens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class AutoStartFragmentTest {

    @Test
    fun toggleAndPickedAppAreUsedByTheAutoStartLaunch() {
        TestServer.pointAppAtServer()
        val app = RuntimeEnvironment.getApplication()
        val host = AppHost()
        host.installApp("com.example.alpha", "Alpha")
        val page = host.start(Intent(app, PageActivity::class.java).putExtra("Page", "SETTING")) as PageActivity
        host.runUntil(30_000) { "Auto start" in host.visibleTexts() }
        host.click("Auto start")
        // The label text carries the state, so clicking "Auto start: Off" and then seeing "On"
        // shows that the toggle flipped.
        host.runUntil(10_000) { "Auto start: Off" in host.visibleTexts() }
        host.click("Auto start: Off")
        assertTrue(host.runUntil(10_000) { "Auto start: On" in host.visibleTexts() })

        val fragment = page.supportFragmentManager.fragments.filterIsInstance<AutoStartFragment>().single()
        fragment.binding.layoutApp.performClick()
        host.runUntil(30_000) { "Alpha" in host.visibleTexts() }
        host.click("Alpha")
        // Waits for both the chooser to close and the label to show the pick; the two asserts
        // below then report which of them failed.
        host.runUntil(10_000) { page.supportFragmentManager.fragments.none { it is AppFragment } && fragment.binding.tvApp.text.toString() == "Alpha" }
        assertTrue(page.supportFragmentManager.fragments.none { it is AppFragment })
        assertEquals("Alpha", fragment.binding.tvApp.text.toString())

        host.start(Intent(app, PageActivity::class.java).putExtra("AutoStart", true))
        host.runUntil(10_000) { host.otherApps.isNotEmpty() }
        assertEquals("com.example.alpha", host.otherApps.last().component?.packageName)
    }
}
