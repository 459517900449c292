package tw.com.fenvavik.evrotix.db

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.api.ApiModel
import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.entity.home.HomeData
import tw.com.fenvavik.utilslib.tools.LogUtils

/** The server's data as the app stores it: through the real DAOs on the app's own BaseDatabase. */
@RunWith(RobolectricTestRunner::class)
class BaseDatabaseTest {

    private lateinit var db: BaseDatabase

    @Before
    fun setUp() {
        TestServer.pointAppAtServer()
        BaseDatabase.mInstance = null
        db = BaseDatabase.instance
    }

    /** Robolectric starts a new BaseApp for each test of the class; its log listener may be set once a process. */
    @After
    fun endApp() {
        LogUtils.listener = null
    }

    private fun <T> fetch(call: suspend IApiModel.() -> Result<T>): T =
        (runBlocking { ApiModel.getInstance().call() } as Result.Success).data

    @Test
    fun homeDataIsOneRowWhoseAdsGoWithItWhenReplaced() = runBlocking {
        val home = fetch { getRegularly() }.getHomeData()
        db.homeDao.insert(home)
        db.homeDao.insert(home)
        val stored = db.homeDao.getData()!!
        assertFalse(stored.isChange(home))
        assertEquals(home.ad, stored.ad)
        db.homeDao.insert(HomeData.Builder(home).apply { ad = home.ad.takeLast(1) }.create())
        assertEquals(listOf(2), db.homeDao.getData()!!.ad.map { it.index })
    }

    @Test
    fun pageDataReadsBackEqualWithItsMenusInOrder() = runBlocking {
        val page = fetch { getPageData() }
        db.pageDao.insert(page)
        db.pageDao.insert(page)
        // PageModelImp stores only data that differs from what it read back
        assertEquals(page, db.pageDao.getData())
    }

    @Test
    fun bulletinsArePagedByDateNewestFirst() = runBlocking {
        val all = fetch { getBulletins(25, 1) }.bulletins
        db.bulletinDao.insert(all.shuffled())
        db.bulletinDao.insert(all.first())
        assertEquals(25, db.bulletinDao.getCount())
        val first = db.bulletinDao.getData()
        assertEquals((25 downTo 20).toList(), first.map { it.id })
        assertEquals((19 downTo 10).toList(), db.bulletinDao.getData(10, first.last().date).map { it.id })
        assertEquals(all.first().medias, db.bulletinDao.getLast()?.medias)
    }

    @Test
    fun voiceKeywordsAreListedOnceUsed() = runBlocking {
        val voices = fetch { getVoices() }
        db.voiceDao.insert(voices)
        db.voiceDao.insert(voices.first())
        assertTrue(db.voiceDao.getData().isEmpty())
        db.voiceDao.setUsed("open music")
        db.voiceDao.setUsed("no such keyword")
        val used = db.voiceDao.getData().single()
        assertEquals(listOf("open music", "tw.com.fenvavik.demo.music", "/files/apk/sample-app.apk"),
            listOf(used.keyword, used.packageName, used.downloadUrl))
        assertNull(db.voiceDao.findByKeyword("no such keyword"))
    }
}
