/*
 * Replaces the stub's start page with a YouTube entry and starts the splash. Its content area must
 * host a YouTubePlayerView whose WebView got the IFrame page. The test then calls the player's
 * JavaScript bridge by reflection. sendReady must make the player load the start page's video id
 * at 0, and sendError must put the video failure message on the splash.
 */
package tw.com.fenvavik.evrotix.view

import android.webkit.WebView
import androidx.core.view.children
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
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.TestServer

/** J1 with a YouTube start page: the splash hosts the player page, which plays the video once ready. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class MainFragmentTest {

    @Test
    fun youTubeStartPagePlaysItsVideoInThePlayerPage() {
        val app = RuntimeEnvironment.getApplication()
        val host = AppHost()
        TestServer.pointAppAtServer()
        // The id after v= in url is what loadVideo is expected to receive after the ready call.
        TestServer.content.resolve("startpages.json").toFile().writeText("""{"name": "Welcome", "mime_type": "youtube",
            "url": "https://www.youtube.com/watch?v=stubStart01", "url2": null, "intervals": 5}""")
        val splash = host.startSplash()
        fun player() = splash.binding.layoutContent.children.filterIsInstance<YouTubePlayerView>().firstOrNull()
        assertTrue(host.runUntil(10_000) { player() != null })
        val web = shadowOf(player()!!.children.filterIsInstance<WebView>().single())
        assertTrue("onYouTubeIframeAPIReady" in web.lastLoadDataWithBaseURL.data)

        // the page reports ready (the IFrame API is youtube.com's): the start page's video is loaded
        val bridge = web.getJavascriptInterface("YouTubePlayerBridge")
        // getJavascriptInterface yields a plain object, so each bridge method is found by name and
        // made accessible; single() requires that name to be unique among the declared methods.
        fun call(name: String, vararg args: String) = bridge.javaClass.declaredMethods.single { it.name == name }
            .apply { isAccessible = true }.invoke(bridge, *args)
        call("sendReady")
        host.run(500)
        assertEquals("loadVideo('stubStart01', 0)", web.lastEvaluatedJavascript)
        // a player error (150: not embeddable) shows the video failure
        call("sendError", "150")
        host.run(500)
        assertEquals(app.getString(R.string.pageByte_video_fail), splash.binding.tvMessage.text.toString())
    }
}
