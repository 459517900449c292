/*
 * Walks the launcher's app page by visible text: Popular apps, then the installed Player, which
 * must bring OneClickActivity to the top with the server's suggestions. Install all is checked
 * through the download queued with DownloadManager, and Ignore through the set kept in BaseApp.sp.
 */
package tw.com.fenvavik.evrotix.activity

import android.app.DownloadManager
import android.content.Intent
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
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.TestServer

/** J16: launching a one-click target from the launcher suggests the /onekeyinstallers apps: install all, then ignore. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class OneClickActivityTest {

    @Test
    fun suggestionInstallAllThenIgnore() {
        TestServer.pointAppAtServer()
        val app = RuntimeEnvironment.getApplication()
        val host = AppHost()
        val target = "tw.com.fenvavik.demo.player"
        // Installed before the launcher starts; its package is the one the ignore set must hold at
        // the end.
        host.installApp(target, "Player")
        host.start(Intent(app, PageActivity::class.java).putExtra("Page", "APPLY"))
        host.runUntil(30_000) { "Popular apps" in host.visibleTexts() }
        host.click("Popular apps")
        host.runUntil(30_000) { "Player" in host.visibleTexts() }
        host.click("Player")
        assertTrue("${host.top}", host.runUntil(30_000) { host.top is OneClickActivity })
        val suggested = listOf("Weather", "Karaoke", "Photo Frame")
        // The result of this wait is not checked; the assert that follows reports the visible
        // texts if it ran out.
        host.runUntil(30_000) { host.visibleTexts().containsAll(suggested) }
        assertTrue("${host.visibleTexts()}", host.visibleTexts().containsAll(suggested))

        host.click("Install all")
        host.run(1000)
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // Request 0 is the first download queued; its URI is the sample APK under the server's
        // base URL.
        assertEquals("${TestServer.url}/files/apk/sample-app.apk", shadowOf(downloads.getRequest(0)).uri.toString())

        host.click("Ignore")
        host.run(1000)
        assertTrue("${host.top}", host.top !is OneClickActivity)
        // Ignore records the target package, and only it, as a set of exactly one entry.
        assertEquals(setOf(target), BaseApp.sp.ignoreOneClickSet)
    }
}
