package tw.com.fenvavik.evrotix.view

import android.app.DownloadManager
import android.content.Intent
import kotlinx.coroutines.runBlocking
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
import tw.com.fenvavik.evrotix.activity.PageActivity

/** J11: the voice page lists the keywords used by voice; check label, download, delete, long press -> J6 VOICE. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class VoiceFragmentTest {

    @Test
    fun usedKeywordsCheckDownloadAndPick() {
        TestServer.pointAppAtServer()
        val app = RuntimeEnvironment.getApplication()
        val host = AppHost()
        // weather comes without a download link
        val voices = TestServer.content.resolve("voicesettings.json").toFile()
        voices.writeText(voices.readText().replace("demo.weather\",\n    \"link_url\": \"/files/apk/sample-app.apk", "demo.weather\",\n    \"link_url\": \""))
        host.installApp("tw.com.fenvavik.demo.music", "My Music")
        host.installApp("tw.com.fenvavik.demo.weather", "Weather")
        // AppService stores the keywords of /voicesettings
        host.runUntil(30_000) { runCatching { runBlocking { BaseApp.service.voiceDao.findByKeyword("weather") } }.getOrNull() != null }
        // a keyword said once (its app installed) counts as used
        for (word in listOf("open music", "weather"))
            app.sendBroadcast(Intent("com.mundi.broadcast.action.keyword").putExtra("word", word))
        assertTrue(host.runUntil(10_000) { host.otherApps.size == 2 })

        val page = host.start(Intent(app, PageActivity::class.java).putExtra("Page", "SETTING")) as PageActivity
        host.runUntil(30_000) { "Voice keywords" in host.visibleTexts() }
        host.click("Voice keywords")
        host.runUntil(30_000) { host.visibleTexts().containsAll(listOf("open music", "weather")) }
        val texts = host.visibleTexts()
        assertTrue("$texts", texts.containsAll(listOf("open music", "Music Box", "weather")) && "play video" !in texts)

        // installed: the row takes the installed app's label
        host.click("open music")
        assertTrue("${host.visibleTexts()}", "My Music" in host.visibleTexts())

        // not installed any more: download its APK
        shadowOf(app.packageManager).deletePackage("tw.com.fenvavik.demo.music")
        host.click("open music")
        assertTrue("${host.visibleTexts()}", "Download My Music?" in host.visibleTexts())
        host.click("OK")
        host.run(1000)
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        assertEquals("${TestServer.url}/files/apk/sample-app.apk", shadowOf(downloads.getRequest(0)).uri.toString())

        // no link: it can only be deleted, which marks it unused
        shadowOf(app.packageManager).deletePackage("tw.com.fenvavik.demo.weather")
        host.click("weather")
        assertTrue("${host.visibleTexts()}", "Delete Weather?" in host.visibleTexts())
        host.click("OK")
        assertTrue(host.runUntil(3000) { runBlocking { BaseApp.service.voiceDao.findByKeyword("weather") }?.isUsed == false })

        // long press: the app picker for this keyword
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<VoiceFragment>().single()
        fragment.binding.recycler.getChildAt(0).performLongClick()
        host.run(2000)
        assertTrue(page.supportFragmentManager.fragments.any { it is AppFragment })
    }
}
