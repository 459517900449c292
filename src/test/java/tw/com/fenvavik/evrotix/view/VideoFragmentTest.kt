/*
 * Walks the VIDEO and TEACHING menus of PageActivity against the stub server's catalogs. After the
 * update offer and a popup bulletin are dismissed, it goes from a catalog to its sub-catalogs and
 * then to their contents. It runs a paged YouTube search and checks the search history. It opens a
 * password-protected catalog with a wrong and then the right password. Finally it opens a lesson's
 * slides in ImagesViewer and steps to the next slide.
 */
package tw.com.fenvavik.evrotix.view

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import tw.com.fenvavik.evrotix.AppHost
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.activity.PageActivity
import tw.com.fenvavik.evrotix.widget.ImagesViewer

/** J4: menu VIDEO / TEACHING of the launcher against the stub server's catalogs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class VideoFragmentTest {

    private val host = AppHost()
    /**
     * Getters rather than stored values: each read takes the current top activity and content
     * fragment, so they stay right after selectMenu swaps the fragment.
     */
    private val page get() = host.top as PageActivity
    private val fragment get() = page.supportFragmentManager.findFragmentById(page.contentId) as VideoFragment

    /**
     * Reads only the children the RecyclerView has laid out, so the names are those on screen, not
     * the whole adapter.
     */
    private fun names(rv: RecyclerView) = (0 until rv.childCount).map {
        rv.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString()
    }

    private fun selectMenu(index: Int) {
        // The menu is switched through the presenter instead of by key presses; the test uses
        // index 1 for Videos and 2 for teaching.
        page.presenter.onSelectMenu(index)
        host.run(500) // the new page replaces the old
        host.runUntil(30_000) { fragment.binding.rvMain.childCount > 0 } // its catalogs, from the server
    }

    private fun enterPassword(password: String) {
        // Takes the newest shown AlertDialog that is still showing, so an earlier password dialog
        // in the recorded list is skipped.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing }
        // A depth-first search of the view tree for the first EditText; the !! below fails the
        // test if the dialog has none.
        fun find(v: View): EditText? = v as? EditText
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(dialog.window!!.decorView)!!.setText(password)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.run(1000)
    }

    @Test
    fun videosAndTeaching() {
        TestServer.pointAppAtServer()
        host.start(Intent(RuntimeEnvironment.getApplication(), PageActivity::class.java).putExtra("AutoStart", false))
        host.runUntil(30_000) { "Version 9.9.9 is available. Update now?" in host.visibleTexts() }
        host.press("BACK") // the stub offers an update
        host.runUntil(30_000) { page.isShowing }
        host.press("BACK") // and shows a popup bulletin
        selectMenu(1) // Videos
        assertEquals("Videos", fragment.binding.layoutTitle.tvTitle.text.toString()) // the menu's name from /menus
        val rvMain = fragment.binding.rvMain
        val rvContent = fragment.binding.rvContent
        assertEquals(listOf("Movies", "Kids", "Music search", "Private (password 1234)"), names(rvMain))

        // a catalog into its catalogs, then into its contents
        rvMain.getChildAt(0).performClick()
        host.runUntil(10_000) { "Trailers" in names(rvContent) }
        assertEquals(listOf("Trailers", "Classics"), names(rvContent))
        rvContent.getChildAt(0).performClick()
        host.runUntil(10_000) { "Trailer 1" in names(rvContent) }
        assertEquals(listOf("Trailer 1", "Trailer 2", "Trailer 3"), names(rvContent))
        // The breadcrumb shows the path from the catalog through both levels.
        assertTrue(host.visibleTexts().contains("/Movies/Trailers/"))
        host.press("BACK")
        host.press("BACK")
        host.run(1000)
        // Two BACK presses leave the contents and the sub-catalogs and return to the main catalog
        // list.
        assertEquals(View.VISIBLE, rvMain.visibility)

        // YouTube search: 25 matches of "music", 20 a page, the rest by load-more
        fragment.binding.etSearch.setText("music")
        fragment.binding.ivSearch.performClick()
        assertTrue(host.runUntil(30_000) { host.visibleTexts().containsAll(listOf("Search: music", "Relaxing music 1")) })
        // Scrolling to the last item triggers load-more; 25 is the 20 of page one plus the 5 left.
        rvContent.scrollToPosition(rvContent.adapter!!.itemCount - 1)
        host.runUntil(30_000) { (rvContent.adapter as VideoFragment.ContentAdapter).data.size == 25 }
        assertEquals(25, (rvContent.adapter as VideoFragment.ContentAdapter).data.size)
        host.press("BACK")
        host.run(1000)
        assertEquals(View.VISIBLE, rvMain.visibility)
        // the blank search field offers the history, newest first
        fragment.binding.etSearch.setText("")
        fragment.binding.etSearch.performClick()
        // The history is read from the latest PopupWindow that Robolectric recorded; item 0 being
        // music shows the last search first.
        val history = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        assertEquals("music", (history.contentView as ListView).adapter.getItem(0))
        history.dismiss()

        // the password catalog: a wrong password, then the right one
        rvMain.getChildAt(3).performClick()
        host.run(500)
        enterPassword("1111")
        assertTrue(host.visibleTexts().contains("The password is wrong."))
        // The wrong-password message is answered with DPAD_CENTER before the catalog is clicked
        // again.
        host.press("DPAD_CENTER")
        rvMain.getChildAt(3).performClick()
        host.run(500)
        enterPassword("1234")
        host.runUntil(10_000) { "Private clip" in names(rvContent) }
        assertEquals(listOf("Private clip"), names(rvContent))

        // teaching: the PPT zip of a lesson in ImagesViewer
        selectMenu(2)
        fragment.binding.rvMain.getChildAt(0).performClick()
        host.runUntil(10_000) { "Lesson 1 slides" in names(fragment.binding.rvContent) }
        assertEquals(listOf("Lesson 1 slides", "Lesson 1 video"), names(fragment.binding.rvContent))
        fragment.binding.rvContent.getChildAt(0).performClick()
        // Waits until the viewer exists and its main image is set, which needs the lesson's zip to
        // be fetched first.
        host.runUntil(30_000) { page.supportFragmentManager.fragments.filterIsInstance<ImagesViewer>().singleOrNull()?.binding?.ivMain?.drawable != null }
        val viewer = page.supportFragmentManager.fragments.filterIsInstance<ImagesViewer>().single()
        assertTrue(viewer.binding.ivMain.drawable != null)
        host.press("DPAD_RIGHT")
        assertTrue(host.runUntil(10_000) { viewer.currentView.drawable != null }) // the next slide
    }
}
