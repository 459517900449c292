/*
 * Rewrites the stub server's customersupports.json so the support code is of type IMAGE and points
 * at an icon file, then opens the CUSTOMER_SERVICE page. The QR view must show the downloaded
 * bitmap, 32 pixels wide, instead of a generated code. Clicking it must open no
 * ImageFlipperDialog.
 */
package tw.com.fenvavik.evrotix.view

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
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
import tw.com.fenvavik.evrotix.widget.ImageFlipperDialog

/** J12: a QR code of type IMAGE is the downloaded picture, and only a text code is enlarged. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class CSFragmentImageQrTest {

    @Test
    fun imageCodeDownloadedNotEnlarged() {
        TestServer.pointAppAtServer()
        val cs = TestServer.content.resolve("customersupports.json").toFile()
        // The file is edited before the page starts, so the page's request already gets the IMAGE
        // entry with the relative image path.
        cs.writeText(cs.readText().replace("\"TEXT\"", "\"IMAGE\"")
            .replace("http://127.0.0.1:8080/files/pages/notice.html?support=1", "/files/images/icon.png"))
        val host = AppHost()
        val page = host.start(Intent(RuntimeEnvironment.getApplication(), PageActivity::class.java)
            .putExtra("Page", "CUSTOMER_SERVICE")) as PageActivity
        // A width of 32 identifies the icon file and tells it apart from a generated code.
        host.runUntil(30_000) { (page.findViewById<ImageView>(R.id.iv_qr)?.drawable as? BitmapDrawable)?.bitmap?.width == 32 }
        val qr = page.findViewById<ImageView>(R.id.iv_qr)
        assertEquals(32, (qr.drawable as BitmapDrawable).bitmap.width) // icon.png
        qr.performClick()
        host.run(1000)
        assertTrue(page.supportFragmentManager.fragments.none { it is ImageFlipperDialog })
    }
}
