/*
 * Opens Bulletins from the SETTING page and checks the paged list and the picture viewer. The
 * first page holds twenty bulletins plus a load-more footer. Scrolling to the footer loads the
 * remaining five. Clicking Bulletin 1 opens an ImageFlippingDialog whose first image must load,
 * and a manual step after stopFlipping must leave the flipper stopped.
 */
package tw.com.fenvavik.evrotix.view

import android.content.Intent
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.core.view.descendants
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import tw.com.fenvavik.evrotix.widget.ImageFlippingDialog

/** J9: Settings -> Bulletins lists /bulletins newest first, loads page two at the end, a picture bulletin opens its images. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class BulletinFragmentTest {

    @Test
    fun pagedListAndPictures() {
        TestServer.pointAppAtServer()
        val app = RuntimeEnvironment.getApplication()
        val host = AppHost()
        val page = host.start(Intent(app, PageActivity::class.java).putExtra("Page", "SETTING")) as PageActivity
        host.runUntil(30_000) { "Bulletins" in host.visibleTexts() }
        host.click("Bulletins")
        // Newest first means page one starts at 25, so seeing 25, 24 and 23 confirms the order.
        assertTrue(host.runUntil(30_000) { host.visibleTexts().containsAll(listOf("Bulletin 25", "Bulletin 24", "Bulletin 23")) })
        val list = page.findViewById<RecyclerView>(R.id.recycler)
        // With 25 bulletins and 20 a page, itemCount is 21 at this point.
        assertEquals(20, list.adapter!!.itemCount - 1) // page one and the load-more footer

        // scrolling to the end asks for page two (the last five)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // More than 21 items means page two arrived; the second scroll to the new end brings
        // Bulletin 2 and 1 into view for visibleTexts.
        host.runUntil(30_000) { list.adapter!!.itemCount > 21 }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        host.run(2000)
        assertTrue(host.visibleTexts().containsAll(listOf("Bulletin 2", "Bulletin 1")))

        host.click("Bulletin 1")
        // Waits until the dialog exists and its first view has a drawable, because the dialog can
        // be present before its image is set.
        host.runUntil(30_000) { page.supportFragmentManager.fragments.filterIsInstance<ImageFlippingDialog>().singleOrNull()?.getViewAt(0)?.drawable != null }
        val pictures = page.supportFragmentManager.fragments.filterIsInstance<ImageFlippingDialog>().single()
        assertTrue(pictures.dialog!!.isShowing)
        assertNotNull(pictures.getViewAt(0)!!.drawable)
        // stepping by hand keeps stopped flipping stopped
        val flipper = (pictures.view as ViewGroup).descendants.filterIsInstance<ViewFlipper>().first()
        pictures.stopFlipping()
        pictures.onNext()
        assertFalse(flipper.isFlipping)
    }
}
