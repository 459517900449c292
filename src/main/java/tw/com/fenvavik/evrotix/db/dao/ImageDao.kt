/*
 * Caches image rows by path and belong. The expiry query returns up to twenty rows of one belong
 * older than a given time, oldest first.
 */
package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Dao
import androidx.room.Query
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.entity.ImageItem

@Dao
interface ImageDao : BaseDao<ImageItem> {
    /**
     * Matches path under any belong; when several rows match, Room returns the first.
     */
    @Query("SELECT * FROM imageData WHERE path = :path")
    suspend fun getImage(path: String): ImageItem?

    @Query("SELECT * FROM imageData WHERE path = :path AND belong = :belong")
    suspend fun getImage(path: String, belong: Constant.ImageBelong): ImageItem?

    @Query("SELECT * FROM imageData WHERE time < :time AND belong = :belong ORDER BY time  LIMIT 20")
    suspend fun getExpiredItems(belong: Constant.ImageBelong, time: Long): List<ImageItem>

    /**
     * Reads the whole table with no limit.
     */
    @Query("SELECT * FROM imageData")
    suspend fun selectAll(): List<ImageItem>
}
