/*
 * Defines the Room database file Launcher.db with every entity table at schema version 7 and one
 * accessor per DAO. The companion hands out one lazily built instance. The first caller builds it
 * under a lock, registers Migration2, stores it in the volatile field and then runs initData.
 * Later callers read the stored field without locking.
 */
package tw.com.fenvavik.evrotix.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.db.dao.AppDao
import tw.com.fenvavik.evrotix.db.dao.BulletinDao
import tw.com.fenvavik.evrotix.db.dao.CSDao
import tw.com.fenvavik.evrotix.db.dao.HistoryDao
import tw.com.fenvavik.evrotix.db.dao.HomeDao
import tw.com.fenvavik.evrotix.db.dao.ImageDao
import tw.com.fenvavik.evrotix.db.dao.MainDao
import tw.com.fenvavik.evrotix.db.dao.MarketDao
import tw.com.fenvavik.evrotix.db.dao.OneClickDao
import tw.com.fenvavik.evrotix.db.dao.PageDao
import tw.com.fenvavik.evrotix.db.dao.PopDao
import tw.com.fenvavik.evrotix.db.dao.PowerPointDao
import tw.com.fenvavik.evrotix.db.dao.RechargeDao
import tw.com.fenvavik.evrotix.db.dao.VoiceDao
import tw.com.fenvavik.evrotix.db.migration.Migration2
import tw.com.fenvavik.evrotix.entity.HistoryItem
import tw.com.fenvavik.evrotix.entity.ImageItem
import tw.com.fenvavik.evrotix.entity.MainData
import tw.com.fenvavik.evrotix.entity.OneClickItem
import tw.com.fenvavik.evrotix.entity.OneClickTarget
import tw.com.fenvavik.evrotix.entity.PowerPointItem
import tw.com.fenvavik.evrotix.entity.RechargeData
import tw.com.fenvavik.evrotix.entity.VoiceItem
import tw.com.fenvavik.evrotix.entity.app.AppItem
import tw.com.fenvavik.evrotix.entity.app.PopularApp
import tw.com.fenvavik.evrotix.entity.app.RecommendItem
import tw.com.fenvavik.evrotix.entity.bulletin.BulletinItem
import tw.com.fenvavik.evrotix.entity.bulletin.PopBulletin
import tw.com.fenvavik.evrotix.entity.cs.CSData
import tw.com.fenvavik.evrotix.entity.cs.QAEntity
import tw.com.fenvavik.evrotix.entity.cs.QASub
import tw.com.fenvavik.evrotix.entity.home.HomeAd
import tw.com.fenvavik.evrotix.entity.home.HomeEntity
import tw.com.fenvavik.evrotix.entity.market.MarketItem
import tw.com.fenvavik.evrotix.entity.page.MenuItem
import tw.com.fenvavik.evrotix.entity.page.PageEntity

/**
 * Raising version needs a migration path from every older installed version; without one Room
 * throws when opening an existing Launcher.db, since the builder sets no destructive fallback.
 */
@Database(entities = [RechargeData::class, VoiceItem::class, MainData::class, OneClickTarget::class, OneClickItem::class, PageEntity::class, MenuItem::class,
                      HomeEntity::class, HomeAd::class, RecommendItem::class, MarketItem::class, PopularApp::class, AppItem::class, CSData::class, QAEntity::class,
                      QASub::class, ImageItem::class, HistoryItem::class, BulletinItem::class, PopBulletin::class, PowerPointItem::class,
                     ],version = 7)
/**
 * Converters applies to every entity and DAO in this database.
 */
@TypeConverters(Converters::class)
abstract class BaseDatabase: RoomDatabase() {
    /**
     * Room generates both abstract properties and abstract getter functions, so the mix only
     * changes whether callers use property access or a method call.
     */
    abstract val rechargeDao: RechargeDao
    abstract val voiceDao: VoiceDao
    abstract fun getMainDao(): MainDao
    abstract val oneClickDao: OneClickDao
    abstract val pageDao: PageDao
    abstract val homeDao: HomeDao
    abstract val marketDao: MarketDao
    abstract val appDao : AppDao
    abstract fun getCSDao(): CSDao
    abstract val imageDao: ImageDao
    abstract fun getHistoryDao(): HistoryDao
    abstract val bulletinDao: BulletinDao
    abstract fun getPopDao(): PopDao
    abstract fun getPowerPointDao(): PowerPointDao

    fun initData(){
    }
    companion object{
        /**
         * Volatile so a thread that skips the lock sees a fully published instance.
         */
        @Volatile
        var mInstance: BaseDatabase? = null
        val lock = Any()

        /**
         * Names the Java getter instance() instead of getInstance(), which would otherwise clash
         * with the companion's getInstance function on the JVM.
         */
        @get:JvmName("instance")
        val instance: BaseDatabase get() = getInstance()
        /**
         * Double-checked locking: the unlocked read serves the fast path, and the second check
         * inside synchronized stops two threads that both saw null from building two databases.
         */
        fun getInstance(): BaseDatabase = mInstance ?: synchronized(lock) {
            mInstance ?: Room
                .databaseBuilder(BaseApp.appContext, BaseDatabase::class.java, "Launcher.db")
                .addAutoMigrationSpecs()
                .addMigrations(Migration2())
                .build().also {
                    // Stored before initData runs, so a getInstance call made from initData on the
                    // same thread gets this instance back instead of building again, since the
                    // lock is reentrant.
                    mInstance = it
                    it.initData()
                }
        }

        /**
         * Returns the builder unchanged, so calling it in the chain adds no auto-migration specs.
         */
        fun RoomDatabase.Builder<BaseDatabase>.addAutoMigrationSpecs() = this
    }

}
