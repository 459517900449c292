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

/**
 * Raising the version needs a migration from every installed version; only Migration2 is
 * registered below.
 */
@Database(entities = [Page::class, Icon::class, Icon_CN::class, AppPage::class, AppList::class, sys_page::class, sys_icon::class , sys_applist::class, csdb::class, weather::class, app_word::class,app_excel::class,app_powerpoint::class,app_ims::class,
                      audio_record::class,recordings::class,folder::class,
                     ],version = 7)
@TypeConverters(Converters::class)
abstract class BaseDatabase: RoomDatabase() {
    abstract val rechargeDao: RechargeDao
    abstract val voiceDao: VoiceDao
    abstract val mainDao: MainDao
    abstract val oneClickDao: OneClickDao
    abstract val pageDao: PageDao
    abstract val homeDao: HomeDao
    abstract val marketDao: MarketDao
    abstract val appDao : AppDao
    abstract val cSDao: CSDao
    abstract val imageDao: ImageDao
    abstract val historyDao: HistoryDao
    abstract val bulletinDao: BulletinDao
    abstract val popDao:PopDao
    abstract val powerPointDao:PowerPointDao

    fun initData(){
    }
    companion object{
        /**
         * Volatile so the unlocked first read sees a fully built instance.
         */
        @Volatile
        var mInstance: BaseDatabase? = null
        val lock = Any()
        /**
         * The second null check inside the lock stops two threads from each building a database.
         */
        fun getInstance(): BaseDatabase = mInstance ?: synchronized(lock) {
            mInstance ?: Room
                .databaseBuilder(BaseApp.appContext, BaseDatabase::class.java, "Launcher.db")
                .addAutoMigrationSpecs()
                .addMigrations(Migration2())
                .build().also {
                    // Stored before initData runs, so a getInstance call from initData returns
                    // this instance instead of building another.
                    mInstance = it
                    it.initData()
                }
        }

        fun RoomDatabase.Builder<BaseDatabase>.addAutoMigrationSpecs() = this
    }

}
