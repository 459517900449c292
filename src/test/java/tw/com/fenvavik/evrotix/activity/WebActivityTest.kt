package tw.com.fenvavik.evrotix.activity

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tw.com.fenvavik.evrotix.AppHost
import tw.com.fenvavik.evrotix.TestServer

/** J13: WebActivity shows the page of its "web" extra; BACK walks the page's history before it closes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class WebActivityTest {

    @Test
    fun backWalksTheHistoryThenCloses() {
        TestServer.pointAppAtServer()
        val host = AppHost()
        val page = "${TestServer.url}/files/pages/notice.html"
        val web = host.start(Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra("web", page)) as WebActivity
        assertEquals(page, web.binding.webView.url)
        // the WebView's history: the page, then a link followed on it
        shadowOf(web.binding.webView).pushEntryToHistory(page)
        shadowOf(web.binding.webView).pushEntryToHistory("${TestServer.url}/files/images/banner.png")
        host.press("BACK")
        assertFalse(web.isFinishing)
        assertEquals(1, shadowOf(web.binding.webView).goBackInvocations)
        host.press("BACK")
        assertTrue(web.isFinishing)
    }
}
