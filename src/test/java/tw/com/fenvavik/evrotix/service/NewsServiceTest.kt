/*
 * Opens PageActivity without its auto start and waits up to 40 s for the popup bulletin image to
 * be visible with a drawable. The test then clicks the image and checks that it hides and that the
 * last stored popup is marked read. A further 40 s of run time must not bring it back.
 */
package tw.com.fenvavik.evrotix.service

import android.content.Intent
import androidx.core.view.isVisible
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tw.com.fenvavik.evrotix.AppHost
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.activity.PageActivity
import tw.com.fenvavik.evrotix.db.BaseDatabase

/** B5: the newest popup bulletin (/bulletins/query?popup=true) shows over the launcher until dismissed. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class NewsServiceTest {

    @Test
    fun popupBulletinShowsOverTheLauncherOnce() {
        TestServer.pointAppAtServer()
        val host = AppHost()
        val page = host.start(Intent(RuntimeEnvironment.getApplication(), PageActivity::class.java)
            .putExtra("AutoStart", false)) as PageActivity
        // Requiring a drawable as well waits for the image itself, not only for the view to show.
        assertTrue(host.runUntil(40_000) { page.ivNews.isVisible && page.ivNews.drawable != null })

        // a click closes it; it is stored as read and does not come back on the next checks
        page.ivNews.performClick()
        // Waits until the view is hidden and the read flag is stored; runUntil's result is not
        // checked here, so the asserts that follow are what fail on a timeout.
        host.runUntil(10_000) { !page.ivNews.isVisible && runBlocking { BaseDatabase.getInstance().getPopDao().getLast()?.isRead } == true }
        assertFalse(page.ivNews.isVisible)
        assertEquals(true, runBlocking { BaseDatabase.getInstance().getPopDao().getLast()?.isRead })
        // Another 40 s lets later checks run, and the read bulletin must stay hidden through them.
        host.run(40_000)
        assertFalse(page.ivNews.isVisible)
    }
}
