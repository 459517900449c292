/*
 * Drives the APPLY page's app store in Robolectric against the stub server. It first checks that
 * the ad model's loaded images are released on a memory trim. It then opens the store and confirms
 * the download of Video Player, which was not installed. The download is completed by hand through
 * the DownloadManager shadow, and an install intent for the APK is expected. Last, it opens the
 * popular-apps dialog from the store's first item and launches the installed Music Box from the
 * third.
 */
package tw.com.fenvavik.evrotix.view

import android.app.DownloadManager
import android.content.ComponentCallbacks2
import android.content.Intent
import java.io.File
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tw.com.fenvavik.evrotix.AppHost
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.activity.PageActivity
import tw.com.fenvavik.evrotix.model.AdModelImp

/** J5: menu APPLY's app store lists /appmanagers; a missing app is downloaded and installed, an installed one launched. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class ApplyFragmentTest {

    @Test
    fun marketDownloadsInstallsAndLaunches() {
        TestServer.pointAppAtServer()
        val app = RuntimeEnvironment.getApplication()
        val host = AppHost()
        // the store's ad model lets go of its loaded images on a memory trim, also before its page has started it
        val ads = AdModelImp.getInstance()
        // Collects the indices that getImages reports, so an empty list means no image is held;
        // the trim is observed that way.
        fun loaded() = ArrayList<Int>().also { list -> ads.getImages { index, _ -> list.add(index) } }
        assertTrue(host.runUntil(30_000) { loaded().isNotEmpty() })
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        assertTrue(host.runUntil(5000) { loaded().isEmpty() })

        host.installApp("tw.com.fenvavik.demo.music", "Music Box")
        val page = host.start(Intent(app, PageActivity::class.java).putExtra("Page", "APPLY")) as PageActivity
        host.runUntil(30_000) { "App store" in host.visibleTexts() }
        host.click("App store")
        assertTrue(host.runUntil(30_000) { host.visibleTexts().containsAll(listOf("Popular apps", "Video Player", "Music Box", "Weather",
            "Karaoke", "Photo Frame")) })

        host.click("Video Player")
        assertTrue("Download and install Video Player?" in host.visibleTexts())
        host.click("Confirm")
        // the download service fetches the APK
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        // Robolectric's DownloadManager only records requests, so the test fetches the APK from
        // the request's URI and writes it to the requested destination itself. It then sets both
        // sizes and a successful status so the app sees a finished download.
        val apk = URL(request.uri.toString()).readBytes()
        File(request.destination.path!!).writeBytes(apk)
        request.totalSize = apk.size.toLong()
        request.bytesSoFar = apk.size.toLong()
        request.status = DownloadManager.STATUS_SUCCESSFUL
        host.runUntil(30_000) { host.implicitIntents.isNotEmpty() }
        // single() fails if the finished download produced more than one implicit intent.
        val install = host.implicitIntents.single()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)

        val market = page.supportFragmentManager.fragments.filterIsInstance<ApplyFragment.MarketDialog>().single()
        market.findItem(0)!!.root.performClick() // the popular apps of /hotapps
        // Karaoke present and Photo Frame absent is what tells the popular list apart from the
        // full store list.
        assertTrue(host.runUntil(30_000) { "Karaoke" in host.visibleTexts() && "Photo Frame" !in host.visibleTexts() })
        assertTrue(page.supportFragmentManager.fragments.any { it is ApplyFragment.PopularDialog })
        market.findItem(2)!!.root.performClick() // Music Box, installed
        // Launching an installed app opens nothing to wait for, so a fixed run precedes reading
        // the most recent launch in otherApps.
        host.run(500)
        assertEquals("tw.com.fenvavik.demo.music", host.otherApps.last().component?.packageName)
    }
}
