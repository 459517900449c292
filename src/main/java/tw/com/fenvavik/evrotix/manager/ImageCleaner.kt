/*
 * Prunes image rows from the database and image files from disk. clearInvalid drops rows whose
 * file is gone. clearExpiredTemp and clearExpiredVideo each run at most once per 12 hours, gated
 * by timestamps kept in the preferences, and delete temp images older than 7 days or video images
 * older than 15 days, files first and then rows. Reads and writes of those timestamps lock on the
 * preferences object.
 */
package tw.com.fenvavik.evrotix.manager

import androidx.annotation.WorkerThread

import java.io.File
import java.util.Calendar

import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.db.dao.ImageDao
import tw.com.fenvavik.evrotix.entity.ImageItem
import tw.com.fenvavik.utilslib.tools.LogUtils
import tw.com.fenvavik.utilslib.tools.Utils

class ImageCleaner private constructor(db: BaseDatabase, private val sp: ISharedPreferences) {

    private val imageDao: ImageDao = db.imageDao

    /**
     * Returns how many rows were removed; paths whose existence check throws are logged and kept.
     */
    @WorkerThread
    suspend fun clearInvalid(): Int {  // maybe not existed image
        val items = imageDao.selectAll()
        val fails = ArrayList<String>()
        val list = items.filter {
            try {
                File(it.path).exists()
            } catch (e: Throwable) {
                fails.add("[${e.message ?: e}]: ${it.path}")
                // Since null == false is false, an item whose check throws is never selected for
                // deletion.
                null
            } == false  // if exception, won't delete from database
        }

        if (list.isNotEmpty()) imageDao.delete(list)
        if (fails.isNotEmpty()) {
            LogUtils.w(TAG, "filter image fails: ${fails.joinToString()}")
        }

        return list.size
    }

    @WorkerThread
    suspend fun clearExpiredTemp(): Int {
        val tick = synchronized(sp) { sp.checkTempTicks }
        // The window is 12 * 60 * 60 * 1000 = 43,200,000 ms.
        if (!isTimeout(tick, 12 * 60 * 60 * 1000L)) return 0  // 12 hours
        val c = Calendar.getInstance()
        c.timeInMillis = Utils.getCurrentMillis()
        c.add(Calendar.DAY_OF_MONTH, -7)  // remove expired(7 days) temp images
        val belong = Constant.ImageBelong.YOUTUBE_TEMP
        val list = imageDao.getExpiredItems(belong, c.timeInMillis).toMutableList()
        val expired = deleteFiles(list)
        // Items whose file deletion threw keep their rows for a later pass and are left out of the
        // returned count.
        list.removeAll(expired)
        if (list.isNotEmpty()) imageDao.delete(list)

        // The tick is saved only after a full pass; if the DAO throws, the next call runs again at
        // once.
        synchronized(sp) { sp.checkTempTicks = Utils.getCurrentMillis() }

        return list.size
    }

    /**
     * Follows the same flow as clearExpiredTemp, with its own tick, the YOUTUBE belong value and a
     * 15-day cutoff.
     */
    @WorkerThread
    suspend fun clearExpiredVideo(): Int {
        val tick = synchronized(sp) { sp.checkVideoTicks }
        if (!isTimeout(tick, 12 * 60 * 60 * 1000L)) return 0  // 12 hours
        val c = Calendar.getInstance()
        c.timeInMillis = Utils.getCurrentMillis()
        c.add(Calendar.DAY_OF_MONTH, -15)  // remove expired(15 days) video images
        val belong = Constant.ImageBelong.YOUTUBE
        val list = imageDao.getExpiredItems(belong, c.timeInMillis).toMutableList()
        val expired = deleteFiles(list)
        list.removeAll(expired)
        if (list.isNotEmpty()) imageDao.delete(list)

        synchronized(sp) { sp.checkVideoTicks = Utils.getCurrentMillis() }

        return list.size
    }

    private fun isTimeout(tick: Long, millis: Long): Boolean {
        val current = Utils.getCurrentMillis()
        // A tick in the future, for example after the clock is set back, counts as timed out.
        return current < tick || current - tick > millis  // cover time changing
    }

    /**
     * Returns the items whose deletion threw; a missing file counts as handled.
     */
    private fun deleteFiles(list: List<ImageItem>): List<ImageItem> {
        val output = ArrayList<ImageItem>()
        list.forEach {
            try {
                val file = File(it.path)
                if (file.exists()) {
                    file.delete()
                }
            } catch (e: Throwable) {
                output.add(it)
            }
        }
        return output
    }

    companion object {
        private const val TAG = "ImageCleaner"

        fun getInstance(db: BaseDatabase, sp: ISharedPreferences) = ImageCleaner(db, sp)
    }
}
