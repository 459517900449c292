package tw.com.fenvavik.evrotix.view

import android.content.Intent
import kotlinx.coroutines.runBlocking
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
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.db.BaseDatabase

/** J6: the installed apps grid launches an app (NORMAL) and marks hotkeys, asking before it moves a used one. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class AppFragmentTest {

    private val host = AppHost()
    private val page get() = host.top as PageActivity
    private val appPageShown get() = page.supportFragmentManager.fragments.any { it is AppFragment }

    private fun openHotkeyPage(key: Int) {
        page.presenter.goAppPage(Constant.AppMode.HOT_KEY, key, "")
        host.runUntil(30_000) { "Beta" in host.visibleTexts() } // the installed apps, read on an IO thread
    }

    @Test
    fun appsGridLaunchesAndMarksHotkeys() {
        TestServer.pointAppAtServer()
        host.installApp("com.example.alpha", "Alpha")
        host.installApp("com.example.beta", "Beta")
        host.start(Intent(RuntimeEnvironment.getApplication(), PageActivity::class.java).putExtra("Page", "APPLY"))
        host.runUntil(30_000) { "App store" in host.visibleTexts() }

        // an app not marked yet takes hotkey 3 at once; the page goes back
        openHotkeyPage(3)
        assertTrue(host.visibleTexts().containsAll(listOf("Alpha", "Beta")))
        host.click("Alpha")
        assertTrue(host.runUntil(10_000) { !appPageShown })
        // another key for the same app: asked first, then moved
        openHotkeyPage(5)
        assertTrue(host.visibleTexts().contains("3"))
        host.click("Alpha")
        assertTrue("Hotkey 3 is already in use. Replace it?" in host.visibleTexts())
        host.click("OK")
        assertTrue(host.runUntil(10_000) { !appPageShown })
        val dao = BaseDatabase.instance.appDao
        assertEquals("com.example.alpha", runBlocking { dao.getHotKeyItem(5) }?.packageName)
        assertEquals(null, runBlocking { dao.getHotKeyItem(3) })

        // NORMAL (the store's apps card): a click launches
        host.click("Popular apps")
        host.runUntil(30_000) { "Beta" in host.visibleTexts() }
        host.click("Beta")
        assertEquals("com.example.beta", host.otherApps.last().component?.packageName)
    }
}
