/*
 * Starts the app on the test server and waits for the stored home data to carry the fixture's
 * update stamp. It then edits the fixture files and advances the main looper's clock 16 minutes at
 * a time, so the timed refreshes pick up the changes without waiting in real time. updated returns
 * the stored stamp, or null while the service or the data is not ready.
 */
package tw.com.fenvavik.evrotix.service

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.fenvavik.evrotix.AppHost
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.TestServer

/** B3: AppService fetches /frontend_views again every 15 minutes and /voicesettings every 30, storing what changed. */
@RunWith(RobolectricTestRunner::class)
class AppServiceTest {

    @Test
    fun homeDataAndKeywordsAreRefreshedLater() {
        TestServer.pointAppAtServer()
        val host = AppHost()
        fun updated() = runCatching { runBlocking { BaseApp.service.homeDao.getData()?.custom?.updated } }.getOrNull()
        assertTrue(host.runUntil(20_000) { updated() == "2026-12-01 09:00:00" })

        val views = TestServer.content.resolve("frontend_views.json").toFile()
        // Only the server's copy changes; the stored row keeps the old stamp until a fetch runs.
        views.writeText(views.readText().replaceFirst("2026-12-01 09:00:00", "2026-12-02 09:00:00"))
        host.run(2000)
        // After two seconds of running, the stored stamp is still the old one, so the change is
        // not fetched before its timer.
        assertEquals("2026-12-01 09:00:00", updated())
        // Sixteen minutes of scheduled time pass the fetch interval, so the timed fetch runs at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16))
        assertTrue(host.runUntil(10_000) { updated() == "2026-12-02 09:00:00" })

        // the half-hourly keyword sync gives a used keyword its new download link; it stays used
        val dao = BaseApp.service.voiceDao
        runBlocking { dao.setUsed("weather") }
        val voices = TestServer.content.resolve("voicesettings.json").toFile()
        // The search text must match the fixture's formatting, newline and four-space indent
        // included; otherwise nothing is replaced and the wait below times out.
        voices.writeText(voices.readText().replace("demo.weather\",\n    \"link_url\": \"/files/apk/sample-app.apk",
            "demo.weather\",\n    \"link_url\": \"/files/apk/weather-2.apk"))
        // Another 16 minutes makes 32 since the start, past the half-hour keyword sync.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16))
        fun weather() = runBlocking { dao.findByKeyword("weather") }
        assertTrue(host.runUntil(10_000) { weather()?.downloadUrl?.endsWith("/files/apk/weather-2.apk") == true })
        assertEquals(true, weather()?.isUsed)
    }
}
