package tw.com.fenvavik.evrotix.activity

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
import tw.com.fenvavik.evrotix.view.HomeFragment
import tw.com.fenvavik.evrotix.view.VideoFragment

/** J2: the launcher shell: update offer, marquees, the side menu from /menus and its keys, project switch. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class PageActivityTest {

    private val host = AppHost()
    private lateinit var page: PageActivity
    private val content get() = page.supportFragmentManager.findFragmentById(page.contentId)

    /** Starts the launcher as MainFragment.goHome does; answers the update offer and the popup bulletin. */
    private fun open() {
        TestServer.pointAppAtServer()
        page = host.start(Intent(RuntimeEnvironment.getApplication(), PageActivity::class.java)
            .putExtra("AutoStart", false)) as PageActivity
        assertTrue(host.runUntil(30_000) { "Version 9.9.9 is available. Update now?" in host.visibleTexts() })
        // the bottom marquee shows the /marquees items not of type 3 (until its scroll ends)
        assertTrue(host.runUntil(10_000) { host.visibleTexts().any { it == "Press MENU to open the side menu." || it.startsWith("New videos") } })
        host.press("BACK")
        host.runUntil(30_000) { page.isShowing }
        host.press("BACK")
        // Robolectric keeps a view that is not yet attached in touch mode (a TV does not), so the
        // first showing can't focus the entry bound after it: the menu is shown a second time
        host.press("MENU")
        host.press("MENU")
        host.press("MENU")
    }

    @Test
    fun menuOpensThePageChosenWithKeys() {
        open()
        // /menus in the menu's fixed order (home, video, teaching, tagged videos, apps, ...)
        val entries = listOf("Home", "Videos", "Teaching", "Kids videos", "App store")
        assertTrue(java.util.Collections.indexOfSubList(host.visibleTexts(), entries) >= 0)
        host.press("DPAD_DOWN")
        host.press("DPAD_DOWN")
        host.press("DPAD_CENTER")
        host.run(1000)
        assertTrue(page.isMenuHidden)
        assertTrue(content is VideoFragment)
        assertEquals(2, page.presenter.menuPosition) // Teaching

        // BACK leads to the first entry, home
        host.press("BACK")
        host.run(1000)
        assertTrue(content is HomeFragment)
        assertEquals(0, page.presenter.menuPosition)
    }

    @Test
    fun projectTheServerDoesNotKnowIsNotSwitched() {
        TestServer.content.resolve("projects.json").toFile()
            .writeText("""[{"id": "P001", "name": "Default project"}]""")
        open()
        page.binding.rvMenu.scrollToPosition(8)
        host.run(500)
        host.click("School project")
        assertTrue(host.runUntil(30_000) { "The project could not be switched." in host.visibleTexts() })
        assertTrue(content is HomeFragment)
        assertEquals(0, page.presenter.menuPosition)
    }
}
