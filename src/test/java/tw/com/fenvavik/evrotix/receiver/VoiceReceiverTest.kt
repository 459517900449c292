/*
 * Drives the voice broadcasts end to end once the app has stored the keyword list from the test
 * server. A page action shows the video page, and a keyword whose app is absent shows the voice
 * page. A keyword for an installed app launches that app, marks the keyword used and leads on to
 * OneClickActivity. shown returns the fragment in the content container of the top PageActivity,
 * or null when another activity is on top; the television qualifiers give the layouts a landscape
 * TV-sized screen.
 */
package tw.com.fenvavik.evrotix.receiver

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
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.activity.OneClickActivity
import tw.com.fenvavik.evrotix.activity.PageActivity
import tw.com.fenvavik.evrotix.view.VideoFragment
import tw.com.fenvavik.evrotix.view.VoiceFragment

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class VoiceReceiverTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val host = AppHost()

    private fun shown() = (host.top as? PageActivity)?.let { it.supportFragmentManager.findFragmentById(it.contentId) }

    @Test
    fun pageActionOpensThatPage() {
        TestServer.pointAppAtServer()
        // AppService stores the keywords of /voicesettings
        host.runUntil(30_000) { runCatching { runBlocking { BaseApp.service.voiceDao.findByKeyword("play video") } }.getOrNull() != null }
        app.sendBroadcast(Intent("com.mundi.broadcast.action.video"))
        assertTrue("${host.top}", host.runUntil(10_000) { shown() is VideoFragment })

        // a keyword whose app is not installed opens the voice page for it
        app.sendBroadcast(Intent("com.mundi.broadcast.action.keyword").putExtra("word", " weather "))
        assertTrue("${shown()}", host.runUntil(10_000) { shown() is VoiceFragment })

        // an installed one is launched through the one-click service and counts as used; as that
        // app is a one-click target (stub: 10 s), the one-click suggestion follows
        host.installApp("tw.com.fenvavik.demo.player")
        app.sendBroadcast(Intent("com.mundi.broadcast.action.keyword").putExtra("word", "play video"))
        // The launch can show up by package or by component, so both are checked.
        assertTrue(host.runUntil(10_000) { host.otherApps.any { it.`package` == "tw.com.fenvavik.demo.player" || it.component?.packageName == "tw.com.fenvavik.demo.player" } })
        assertEquals(true, runBlocking { BaseApp.service.voiceDao.findByKeyword("play video")?.isUsed })
        assertTrue("${host.top}", host.runUntil(30_000) { host.top is OneClickActivity })
    }
}
