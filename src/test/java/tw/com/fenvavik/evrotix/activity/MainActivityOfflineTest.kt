/*
 * Removes the server's start page and then starts the splash, which must first show the connect
 * failure and still end in PageActivity. The 150 s wait must cover every retry delay plus the
 * countdown, because runUntil steps through that time.
 */
package tw.com.fenvavik.evrotix.activity

import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tw.com.fenvavik.evrotix.AppHost
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.TestServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class MainActivityOfflineTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val host = AppHost()

    @Test
    fun missingStartPageShowsConnectFailureThenStillGoesToPageActivity() {
        val url = TestServer.pointAppAtServer()
        (URL("$url/content/startpages.json").openConnection() as HttpURLConnection).run {
            requestMethod = "DELETE"; responseCode
        }
        val splash = host.startSplash()
        // The message comes within 10 s, long before the retries end.
        assertTrue(host.runUntil(10_000) { splash.binding.tvMessage.text == app.getString(R.string.app_connect_fail) })
        // the retries (after 2 s, 4 s, 8 s) end in the short countdown
        assertTrue(host.runUntil(150_000) { host.stack.any { it is PageActivity } })
    }
}
