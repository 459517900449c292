package tw.com.fenvavik.evrotix.view

import android.app.DownloadManager
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.core.view.children
import androidx.core.view.descendants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tw.com.fenvavik.androidyoutubeplayer.core.player.views.YouTubePlayerView
import tw.com.fenvavik.evrotix.AppHost
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.activity.PageActivity
import tw.com.fenvavik.evrotix.activity.WebActivity

/** J3: the home page shows the stub's home content; its hotkeys launch, download or pick an app. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class HomeFragmentTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val host = AppHost()
    private lateinit var page: PageActivity
    private val content get() = page.supportFragmentManager.findFragmentById(page.contentId)

    private fun open(): HomeFragment {
        TestServer.pointAppAtServer()
        page = host.start(Intent(app, PageActivity::class.java).putExtra("AutoStart", false)) as PageActivity
        host.runUntil(30_000) { content is HomeFragment && "Version 9.9.9 is available. Update now?" in host.visibleTexts() }
        host.press("BACK") // the update offer
        return content as HomeFragment
    }

    @Test
    fun homeShowsTheStubContent() {
        val home = open()
        val ads = home.binding.vfAd
        // the next poll (30 s) takes up the home data AppService stored
        assertTrue(host.runUntil(40_000) { ads.childCount == 2 && ads.children.all { (it as ImageView).drawable != null } })
        assertTrue(host.runUntil(10_000) { host.visibleTexts().containsAll(listOf("Bulletin 25", "Message of bulletin 25.")) })
        assertTrue(host.runUntil(10_000) { home.binding.layoutVideo.descendants.any { it is YouTubePlayerView } })
        // a tile shows the icon of the app /appmenus recommends for its key, or "Not set"
        assertTrue(host.runUntil(10_000) { home.getAppBinding(2)!!.ivApp.drawable != null })
        assertEquals(View.VISIBLE, home.getAppBinding(4)!!.tvBackground.visibility)

        // the banner links to a page
        ads.displayedChild = 0
        ads.performClick()
        host.run(500)
        assertEquals("http://127.0.0.1:8080/files/pages/notice.html", (host.top as WebActivity).intent.getStringExtra("web"))
        // the click stopped the flipping; a new ad list still replaces the old ads
        home.onAdChange(ads.children.map { (it as ImageView).drawable }.toList(), 1)
        assertEquals(2, ads.childCount)
    }

    @Test
    fun hotkeysLaunchDownloadOrPickAnApp() {
        host.installApp("tw.com.fenvavik.demo.music", "Music Box") // recommended for key 2
        val home = open()
        host.runUntil(30_000) { home.getAppBinding(2)!!.ivApp.drawable != null } // the hotkeys of /appmenus
        home.binding.itemApp5.root.performLongClick()
        host.run(500)
        assertTrue(content is AppFragment)
        host.press("BACK")
        host.run(500)
        assertTrue(content is HomeFragment)

        host.press("2")
        assertEquals("tw.com.fenvavik.demo.music", host.otherApps.last().`package`)
        host.start(Intent(app, PageActivity::class.java)) // back to the launcher
        host.run(1000)

        host.press("1")
        assertTrue("Video Player is not installed. Download it now?" in host.visibleTexts())
        host.click("Yes")
        host.run(1000)
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        assertEquals("${TestServer.url}/files/apk/sample-app.apk", shadowOf(downloads.getRequest(0)).uri.toString())
    }
}
