package tw.com.fenvavik.evrotix.service

import android.content.Intent
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import tw.com.fenvavik.evrotix.AppHost
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.activity.OneClickActivity
import tw.com.fenvavik.evrotix.activity.PageActivity
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.view.ApplyFragment

/**
 * B6: launching a one-click target (/frontend_views "onekey") fetches the items of /onekeyinstallers
 * and suggests them (OneClickActivity) once the target's delay has passed; B9: the store card's long
 * press posts the launch records, and says so when the post fails.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class OneClickServiceTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val host = AppHost()
    private val target = "tw.com.fenvavik.demo.player"

    @Test
    fun targetLaunchIsSuggestedAndRecorded() {
        TestServer.pointAppAtServer()
        host.installApp(target)
        val page = host.start(Intent(app, PageActivity::class.java).putExtra("AutoStart", false)) as PageActivity
        val dao = BaseDatabase.getInstance().oneClickDao
        assertTrue(host.runUntil(20_000) {
            page.clickService != null && runBlocking { dao.getTargets() }.any { it.packageName == target }
        })

        page.launchPackage(target)
        // the items of /onekeyinstallers, fetched on an IO thread; the clock stays short of the target's delay
        host.runUntil(5000) { runBlocking { dao.getItems() }.size == 3 }
        assertTrue(host.otherApps.any { it.`package` == target || it.component?.packageName == target })
        assertEquals(listOf("tw.com.fenvavik.demo.weather", "tw.com.fenvavik.demo.karaoke", "tw.com.fenvavik.demo.photos"),
            runBlocking { dao.getItems() }.map { it.packageName })
        // the target's delay is 10 s
        assertFalse(host.top is OneClickActivity)
        assertTrue("${host.top}", host.runUntil(10_000) { host.top is OneClickActivity })

        host.start(Intent(app, PageActivity::class.java).putExtra("Page", "APPLY"))
        host.run(2000)
        val store = page.supportFragmentManager.findFragmentById(page.contentId) as ApplyFragment
        store.getItemCardView(3)!!.performLongClick()
        val logs = TestServer.content.resolve("logmessages.json").toFile()
        fun report() = JSONArray(logs.readText()).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
            .firstOrNull { it.getString("action") == "Info" }?.let { JSONObject(it.getString("data")) }
        assertTrue(host.runUntil(10_000) { report() != null })
        val records = report()!!.getJSONArray("records")
        assertTrue("$records", records.length() == 1 && "RecordItem(packageName=$target" in records.getString(0)
            && "isTarget=true, checker=3" in records.getString(0))

        // a post that does not reach the server says so
        val closed = ServerSocket(0).use { it.localPort }
        TestServer.pointAppAtServer(serverUrl = "http://127.0.0.1:$closed")
        store.getItemCardView(3)!!.performLongClick()
        assertTrue(host.runUntil(10_000) { ShadowToast.getTextOfLatestToast() == "Post record failed" })
    }
}
