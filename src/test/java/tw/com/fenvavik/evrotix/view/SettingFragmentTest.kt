/*
 * Opens the SETTING page and checks the device information texts. It then asks for a software
 * update, accepts the offered version and expects exactly one DownloadManager request, for the
 * stub's sample APK.
 */
package tw.com.fenvavik.evrotix.view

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
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.activity.PageActivity

/** J7: the settings page shows the device's information and downloads the update /apkmanagers offers. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SettingFragmentTest {

    @Test
    fun deviceInfoAndUpdateDownload() {
        TestServer.pointAppAtServer()
        val app = RuntimeEnvironment.getApplication()
        val host = AppHost()
        host.start(Intent(app, PageActivity::class.java).putExtra("Page", "SETTING"))
        // The texts are compared whole, so each value must match both the label format and what
        // the test environment reports.
        assertTrue(host.runUntil(30_000) { host.visibleTexts().containsAll(listOf("Version: 1.0", "Android: 15",
            "Serial number: ECHO00000001", "Ethernet MAC: 02:fc:00:00:00:01")) })

        host.click("Software update")
        assertTrue(host.runUntil(30_000) { "Version 9.9.9 is available. Update now?" in host.visibleTexts() })
        host.click("OK")
        host.run(1000)
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // Exactly one request, so a second download queued by the same confirmation would fail
        // here.
        assertEquals(1, downloads.requestCount)
        assertEquals("${TestServer.url}/files/apk/sample-app.apk", shadowOf(downloads.getRequest(0)).uri.toString())
    }
}
