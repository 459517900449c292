/*
 * Fetches fixture data from the local test server through ApiModel, stores it with the app's DAOs
 * and checks what reads back. Most tests insert the same data twice to show that a repeat replaces
 * rows instead of adding them. setUp points the app at the test server, then clears the cached
 * BaseDatabase singleton so each test builds its own instance. The migration test does not use
 * BaseDatabase: it builds a bare version-2 schema with the framework open helper and runs
 * Migration2 on it directly.
 */
package tw.com.fenvavik.evrotix.db

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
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
import org.robolectric.RuntimeEnvironment
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.api.ApiModel
import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.db.migration.Migration2
import tw.com.fenvavik.evrotix.entity.home.HomeData
import tw.com.fenvavik.utilslib.tools.LogUtils

/** The server's data as the app stores it: through the real DAOs on the app's own BaseDatabase. */
@RunWith(RobolectricTestRunner::class)
class BaseDatabaseTest {

    /**
     * Assigned in setUp; every DAO call in the tests goes through this instance.
     */
    private lateinit var db: BaseDatabase

    @Before
    fun setUp() {
        TestServer.pointAppAtServer()
        // Clearing the cached instance makes the next read of instance build a new one instead of
        // reusing the one from an earlier test.
        BaseDatabase.mInstance = null
        db = BaseDatabase.instance
    }

    /** Robolectric starts a new BaseApp for each test of the class; its log listener may be set once a process. */
    @After
    fun endApp() {
        LogUtils.listener = null
    }

    /**
     * Runs one API call on the ApiModel singleton and blocks until it returns, then casts to
     * Success; a Failed result throws ClassCastException, so a server error fails the test here
     * and not at an assertion.
     */
    private fun <T> fetch(call: suspend IApiModel.() -> Result<T>): T =
        (runBlocking { ApiModel.getInstance().call() } as Result.Success).data

    @Test
    fun homeDataIsOneRowWhoseAdsGoWithItWhenReplaced() = runBlocking {
        val home = fetch { getRegularly() }.getHomeData()
        db.homeDao.insert(home)
        // The second insert of identical data must leave a single row, which the next read shows
        // unchanged.
        db.homeDao.insert(home)
        val stored = db.homeDao.getData()!!
        // isChange is false when the stored row matches the inserted data, even after the repeated
        // insert.
        assertFalse(stored.isChange(home))
        assertEquals(home.ad, stored.ad)
        // Replacing the row with only the last ad shows that the old ad rows go with the replace:
        // the read lists one ad, whose index in the fixture is 2.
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
        // Shuffling makes the read order come from the query and not from insert order;
        // re-inserting the first bulletin must not add a row, so the count stays 25.
        db.bulletinDao.insert(all.shuffled())
        db.bulletinDao.insert(all.first())
        assertEquals(25, db.bulletinDao.getCount())
        // The default page holds six rows: ids 25 down to 20, newest date first.
        val first = db.bulletinDao.getData()
        assertEquals((25 downTo 20).toList(), first.map { it.id })
        // The next page of ten starts below the date of the last row shown (id 20), giving 19 down
        // to 10; this relies on dates rising with id in the fixture.
        assertEquals((19 downTo 10).toList(), db.bulletinDao.getData(10, first.last().date).map { it.id })
        // The bulletin getLast returns has the same media list as the first one fetched, so the
        // list survives storage.
        assertEquals(all.first().medias, db.bulletinDao.getLast()?.medias)
    }

    @Test
    fun voiceKeywordsAreListedOnceUsed() = runBlocking {
        val voices = fetch { getVoices() }
        db.voiceDao.insert(voices)
        db.voiceDao.insert(voices.first())
        // Keywords stay out of getData until marked used, so after both inserts the list is empty.
        assertTrue(db.voiceDao.getData().isEmpty())
        db.voiceDao.setUsed("open music")
        // Marking a keyword that is not stored changes nothing: one used row follows, and
        // findByKeyword returns null for it.
        db.voiceDao.setUsed("no such keyword")
        // single also fails if the repeated insert left a second row.
        val used = db.voiceDao.getData().single()
        assertEquals(listOf("open music", "tw.com.fenvavik.demo.music", "/files/apk/sample-app.apk"),
            listOf(used.keyword, used.packageName, used.downloadUrl))
        assertNull(db.voiceDao.findByKeyword("no such keyword"))
    }

    /** Migration2 (2 to 3) copies the stored popup bulletins column by column, each under a popId of its own. */
    @Test
    fun migrationTwoKeepsEveryPopupBulletin() {
        // With no name the helper opens an in-memory database at version 2; onCreate builds only
        // the two tables the migration touches, and onUpgrade stays empty because the helper is
        // never asked to upgrade.
        val helper = FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration
            .builder(RuntimeEnvironment.getApplication()).name(null)
            .callback(object : SupportSQLiteOpenHelper.Callback(2) {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    db.execSQL("CREATE TABLE Recommend (id INTEGER PRIMARY KEY NOT NULL, position INTEGER NOT NULL)")
                    // Pop before the migration has no popId column; `update` is quoted because it
                    // is an SQL keyword.
                    db.execSQL("CREATE TABLE Pop (id INTEGER NOT NULL, title TEXT NOT NULL, message TEXT NOT NULL, " +
                        "date TEXT NOT NULL, medias TEXT NOT NULL, isRead INTEGER NOT NULL, `update` TEXT NOT NULL)")
                }

                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build())
        val old = helper.writableDatabase
        // The two rows differ in id, title and `update`, so a lost or swapped value in the copy
        // shows up.
        old.execSQL("INSERT INTO Pop VALUES (1, 'One', 'm1', '2026-01-01', '[]', 1, 'u1'), (2, 'Two', 'm2', '2026-01-02', '[]', 1, 'u2')")
        // Migration2 is called directly on the open database, without Room.
        Migration2().migrate(old)
        old.query("SELECT id, title, isRead, `update`, popId FROM Pop ORDER BY id").use { c ->
            val rows = generateSequence { if (c.moveToNext()) listOf(c.getString(0), c.getString(1), c.getString(2), c.getString(3)) to c.getLong(4) else null }.toList()
            assertEquals(listOf(listOf("1", "One", "1", "u1"), listOf("2", "Two", "1", "u2")), rows.map { it.first })
            // Two distinct popIds for two rows: each copied bulletin got its own.
            assertEquals(2, rows.map { it.second }.toSet().size)
        }
        helper.close()
    }
}
