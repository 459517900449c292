/*
 * Calls every endpoint family of ApiModel against the stub server and checks the decoded results.
 * The ok and failed helpers run each suspend call with runBlocking and unwrap the result, so a
 * single test can chain many calls. withDocument swaps one file of the server's content folder and
 * restores it afterwards, because that folder is shared by every test in the JVM. The expected
 * values follow the stub content, such as 25 bulletins, 25 search results and the single sample
 * APK path.
 */
package tw.com.fenvavik.evrotix.api

import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.entity.LogItem
import tw.com.fenvavik.evrotix.entity.video.VideoCatalog
import tw.com.fenvavik.evrotix.entity.video.VideoItem
import tw.com.fenvavik.utilslib.tools.LogUtils

/** Each endpoint family of ApiModel against the stub server, decoded as the callers read it. */
@RunWith(RobolectricTestRunner::class)
class ApiModelTest {

    private lateinit var api: IApiModel

    @Before
    fun setUp() {
        TestServer.pointAppAtServer()
        // The config must point at the server before ApiModel is fetched, so the instance uses
        // this server.
        api = ApiModel.getInstance()
    }

    /** Robolectric starts a new BaseApp for each test of the class; its log listener may be set once a process. */
    @After
    fun endApp() {
        LogUtils.listener = null
    }

    /**
     * Runs the call to completion and returns its data; fail throws, so the cast to Nothing only
     * gives the when a common type and never runs.
     */
    private fun <T> ok(call: suspend IApiModel.() -> Result<T>): T = when (val r = runBlocking { api.call() }) {
        is Result.Success -> r.data
        is Result.Failed -> fail("Failed: ${r.msg}") as Nothing
    }

    /**
     * The reverse of ok: returns the message of a Failed result and fails the test on Success.
     */
    private fun failed(call: suspend IApiModel.() -> Result<*>): String =
        (runBlocking { api.call() } as? Result.Failed ?: fail("not Failed") as Nothing).msg

    /** Replaces a document of the server's content for [block] (null: no document), then restores it. */
    private fun <T> withDocument(name: String, text: String?, block: () -> T): T {
        val file = TestServer.content.resolve(name).toFile()
        // The old text is read first, so a missing document throws before anything has been
        // changed.
        val old = file.readText()
        if (text == null) file.delete() else file.writeText(text)
        // finally restores the text even when the block fails; a deleted document is written back
        // too.
        try { return block() } finally { file.writeText(old) }
    }

    @Test
    fun shellStartAndHomeDocuments() {
        val page = ok { getPageData() }
        assertEquals("EvroTix", page.logo?.name)
        // Every menu type except CUSTOM occurs among the served menu items.
        assertEquals(Constant.MenuType.values().toSet() - Constant.MenuType.CUSTOM, page.menuItems.map { it.type }.toSet())
        // the tag names the page; without one the type does
        assertEquals(listOf("HOME", "VIDEO", "TEACHING", "KIDS", "APPLY", "SETTING", "RECHARGE", "CUSTOMER_SERVICE", "P002"),
            page.menuItems.map { it.linkTag })
        val start = ok { getMainData() }
        assertEquals("image" to "/files/images/banner.png", start.type to start.content)
        val home = ok { getHomeData() }
        assertEquals(5, home.intervals)
        assertEquals(listOf(1, 2), home.ad.map { it.index })
        assertEquals(listOf("stubHome001", "stubHome002"), home.videos?.data)
        val regularly = ok { getRegularly() }
        // The regularly document carries the home data as well; its ads match those from
        // getHomeData.
        assertEquals(home.ad, regularly.getHomeData().ad)
        assertEquals(listOf("tw.com.fenvavik.demo.player"), regularly.targets.map { it.packageName })
        // Marquee types come in the order served, not sorted.
        assertEquals(listOf(3, 1, 2), ok { getMarquees() }.map { it.type })
    }

    @Test
    fun appDocuments() {
        assertEquals(6, ok { getMarket() }.count { it.downloadUrl == "/files/apk/sample-app.apk" })
        assertEquals(4, ok { getPopularApps() }.size)
        assertEquals(listOf(1, 2, 3, 4), ok { getRecommends() }.map { it.position })
        assertEquals(listOf("/files/images/banner.png", "/files/images/logo.png"), ok { getApplyAd() }.map { it.image })
        assertEquals("tw.com.fenvavik.demo.weather", ok { getOneClick() }.first().packageName)
        val version = ok { getVersion() }
        assertEquals(999 to "/files/apk/sample-app.apk", version.verCode to version.url)
    }

    @Test
    fun bulletinsComeInPagesNewestFirstWithTheNewestPopup() {
        val first = ok { getBulletins(10, 1) }
        // 25 bulletins at 10 a page give pages 25 to 16, 15 to 6 and 5 to 1, so totalPage is 3 and
        // only page 3 has no next.
        assertEquals(listOf(25, 24, 23), first.bulletins.take(3).map { it.id })
        assertEquals(3, first.totalPage)
        assertTrue(first.hasNext)
        val last = ok { getBulletins(10, 3) }
        assertEquals((5 downTo 1).toList(), last.bulletins.map { it.id })
        assertFalse(last.hasNext)
        // The newest bulletin is 25, but the popup is 24, the newest one marked as a popup.
        assertEquals(25, ok { getBulletin() }?.id)
        val pop = ok { getPopBulletin() }!!
        assertEquals(24, pop.id)
        // A media without an update counts as the empty string, the lowest value, so any dated
        // media wins.
        assertEquals(pop.medias.maxOf { it.update ?: "" }, pop.update)
        // none marked popup: an empty body is no popup, not a failure
        withDocument("bulletins.json", "[]") {
            assertNull(ok { getPopBulletin() })
            assertNull(ok { getBulletin() })
        }
    }

    @Test
    fun videoCatalogsAndYoutubeSearchPages() {
        val movies = ok { getVideoData("") }.first() as VideoCatalog
        assertEquals(Constant.VideoType.CATALOG, movies.type)
        val trailers = movies.list.first() as VideoCatalog
        assertEquals("stubTrail01", (trailers.list.first() as VideoItem).content)
        val teach = ok { getTeachData() }
        assertEquals("ppt", ((teach.first() as VideoCatalog).list.first() as VideoItem).type)
        assertEquals("81aaec388138a8a2b5d0e79943c660c6", (teach[1] as VideoCatalog).password)

        // The query is sent with extra spaces here and without them for page 2; both must give one
        // result set: 25 results as 20 then 5, with no token after the last page.
        val page1 = ok { searchByYoutube(" relaxing  music ", null) }
        assertEquals(25 to 20, page1.total to page1.videos.size)
        assertEquals("/files/images/banner.png", page1.videos.first().thumbnail)
        val page2 = ok { searchByYoutube("relaxing music", page1.nextToken) }
        assertEquals(5, page2.videos.size)
        assertNull(page2.nextToken)
        assertEquals("Relaxing music 21", page2.videos.first().name)
    }

    @Test
    fun serviceRechargeVoiceAndConfigDocuments() {
        val cs = ok { getCSData() }
        assertEquals(Constant.QrCodeType.TEXT, cs.codeType)
        assertEquals("tw.com.fenvavik.demo.remote", cs.packageName)
        val qa = ok { getQA() }
        assertEquals("youtube", qa.first().data.first().type)
        val recharge = ok { getRecharges() }
        assertEquals(listOf("Monthly plan", "Yearly plan", "Kids pack"), listOf(recharge.main, recharge.custom1, recharge.custom2).map { it?.title })
        val voice = ok { getVoices() }.first()
        assertEquals(listOf("open music", "tw.com.fenvavik.demo.music", "/files/apk/sample-app.apk"),
            listOf(voice.keyword, voice.packageName, voice.downloadUrl))
        assertEquals("pong", ok { getCustomTest("ping") }?.asJSONObject?.optString("message"))
        // A custom call that the server answers with no data is a Success holding null, not a
        // failure.
        assertNull(ok { getCustomTest("register") })
    }

    @Test
    fun deviceCallsTimeLicenceLogsAndProjects() {
        // The server's time must lie within 5 s of the local clock.
        assertTrue(Math.abs(ok { getTimestamp() }.currentMillis - System.currentTimeMillis()) < 5000)
        // the licence server never grants an expiry date; it answers the registration QR URL
        val expiry = ok { getExpiryDate() }
        assertFalse(expiry.hasExpiry)
        assertTrue(expiry.url!!.startsWith("${TestServer.url}/register?"))

        assertEquals("ok", ok { postMessage(LogItem(LogItem.INFO, "api test log")) })
        // A posted log is written to logmessages.json with the message as its data field.
        assertTrue(TestServer.content.resolve("logmessages.json").toFile().readText().contains("\"data\": \"api test log\""))

        assertEquals("ok", ok { getSelectProject("P002") })
        // An unknown project still gives a Success; the refusal is the text of the data.
        assertEquals("Unknown project: P999", ok { getSelectProject("P999") })
    }

    @Test
    fun httpErrorsAndEmptyBodiesAreFailures() {
        withDocument("menus.json", null) {
            // A missing document is an HTTP 404 failure, while an empty body and a JSON null body
            // both give "body is empty".
            assertTrue(failed { getPageData() }.startsWith("http error[404]"))
        }
        withDocument("voicesettings.json", "") {
            assertEquals("body is empty", failed { getVoices() })
        }
        withDocument("startpages.json", "null") {
            assertEquals("body is empty", failed { getMainData() })
        }
    }

    @Test
    fun filesAreDownloadedFromTheServerOnlyWhenTheyAreImages() {
        val dir = Files.createTempDirectory("images").toString() + File.separator
        val path = ok { getImage("/files/images/icon.png", dir, null) }
        // The saved file has the same size as the one the server holds.
        assertEquals(TestServer.content.resolve("files/images/icon.png").toFile().length(), File(path).length())
        // a second download of the same name keeps the first file
        assertEquals("icon-1.png", File(ok { getImage("/files/images/icon.png", dir, null) }).name)
        // A download whose content type is not an image fails, and the message names the type.
        assertEquals("unknown content type: application", failed { getImage("/files/apk/sample-app.apk", dir, null) })
    }
}
