package tw.com.fenvavik.evrotix.view

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tw.com.fenvavik.androidyoutubeplayer.core.player.views.YouTubePlayerView
import tw.com.fenvavik.evrotix.AppHost
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.activity.PageActivity
import tw.com.fenvavik.evrotix.qrText
import tw.com.fenvavik.evrotix.widget.ImageFlipperDialog

/** J12: customer service shows the QR of /customersupports, the remote-app card and the Q&A lists with their videos. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class CSFragmentTest {

    private fun shownPlayers(view: View): Int = when {
        !view.isShown -> 0
        view is YouTubePlayerView -> 1
        view is ViewGroup -> (0 until view.childCount).sumOf { shownPlayers(view.getChildAt(it)) }
        else -> 0
    }

    @Test
    fun qrRemoteAndQA() {
        TestServer.pointAppAtServer()
        val app = RuntimeEnvironment.getApplication()
        val host = AppHost()
        val page = host.start(Intent(app, PageActivity::class.java).putExtra("Page", "CUSTOMER_SERVICE")) as PageActivity
        // the message and code of /customersupports and the lists of /qalists come on their own
        host.runUntil(30_000) { page.findViewById<ImageView>(R.id.iv_qr)?.drawable.qrText() != null
            && host.visibleTexts().containsAll(listOf("Scan the code or call 0800-000-000 for help.", "Install guide")) }
        assertTrue("${host.visibleTexts()}", host.visibleTexts().containsAll(listOf("Scan the code or call 0800-000-000 for help.",
            "How do I install apps?", "How do I use the remote?", "Install guide")))
        val code = "http://127.0.0.1:8080/files/pages/notice.html?support=1"
        val qr = page.findViewById<ImageView>(R.id.iv_qr)
        assertEquals(code, qr.drawable.qrText())
        // a text code is enlarged on click
        qr.performClick()
        host.run(1000)
        val enlarged = page.supportFragmentManager.fragments.filterIsInstance<ImageFlipperDialog>().single()
        assertEquals(code, enlarged.getViewAt(0)!!.drawable.qrText())
        enlarged.dismiss()

        // the remote-app card offers the download of the app that is not installed
        host.click("Remote assistance")
        assertTrue("${host.visibleTexts()}", "Download Remote Help?" in host.visibleTexts())
        host.click("No")

        // a question's videos, one played over the page; BACK closes it
        host.click("How do I use the remote?")
        assertTrue(host.visibleTexts().containsAll(listOf("Remote basics", "Voice keys")))
        host.click("Voice keys")
        host.run(1000)
        assertEquals(1, shownPlayers(page.window.decorView))
        host.press("BACK")
        assertEquals(0, shownPlayers(page.window.decorView))
        assertTrue(page.supportFragmentManager.fragments.any { it is CSFragment })
    }
}
