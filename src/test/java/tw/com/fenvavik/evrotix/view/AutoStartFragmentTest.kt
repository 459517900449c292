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
        host.run(3000)
        host.click("Auto start")
        host.run(1000)
        host.click("Auto start: Off")
        assertTrue("Auto start: On" in host.visibleTexts())

        val fragment = page.supportFragmentManager.fragments.filterIsInstance<AutoStartFragment>().single()
        fragment.binding.layoutApp.performClick()
        host.run(2000)
        host.click("Alpha")
        host.run(2000)
        assertTrue(page.supportFragmentManager.fragments.none { it is AppFragment })
        assertEquals("Alpha", fragment.binding.tvApp.text.toString())

        host.start(Intent(app, PageActivity::class.java).putExtra("AutoStart", true))
        host.run(1000)
        assertEquals("com.example.alpha", host.otherApps.last().component?.packageName)
    }
}
