/*
 * Opens the RECHARGE page against the stub server and checks its three QR images, the main one and
 * two custom ones. Each must decode back to its plan URL, with the plan titles shown. Clicking the
 * Yearly plan title must open an ImageFlipperDialog whose first view shows the same yearly code.
 */
package tw.com.fenvavik.evrotix.view

import android.content.Intent
import android.widget.ImageView
import org.junit.Assert.assertEquals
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
import tw.com.fenvavik.evrotix.activity.PageActivity
import tw.com.fenvavik.evrotix.qrText
import tw.com.fenvavik.evrotix.widget.ImageFlipperDialog

/** J10: the recharge page shows the three QR codes of /api/queryRechargeData; a click enlarges one. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class RechargeFragmentTest {

    @Test
    fun threeCodesAndEnlarged() {
        TestServer.pointAppAtServer()
        val app = RuntimeEnvironment.getApplication()
        val host = AppHost()
        val page = host.start(Intent(app, PageActivity::class.java).putExtra("Page", "RECHARGE")) as PageActivity
        // the three codes come with their titles, once the server answered and each code was made
        host.runUntil(30_000) { listOf(R.id.iv_main, R.id.iv_custom_1, R.id.iv_custom_2).all { page.findViewById<ImageView>(it)?.drawable.qrText() != null } }
        assertTrue(host.visibleTexts().containsAll(listOf("Monthly plan", "Yearly plan", "Kids pack")))
        val plan = "http://127.0.0.1:8080/files/pages/notice.html?plan="
        // The id order maps to the suffixes main, year and kids, so a swap of the two custom slots
        // fails here.
        assertEquals(listOf("${plan}main", "${plan}year", "${plan}kids"),
            listOf(R.id.iv_main, R.id.iv_custom_1, R.id.iv_custom_2).map { page.findViewById<ImageView>(it).drawable.qrText() })

        host.click("Yearly plan")
        host.run(1000)
        val enlarged = page.supportFragmentManager.fragments.filterIsInstance<ImageFlipperDialog>().single()
        assertTrue(enlarged.dialog!!.isShowing)
        assertEquals("${plan}year", enlarged.getViewAt(0)!!.drawable.qrText())
    }
}
