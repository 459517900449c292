package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Dao
import androidx.room.Query

import tw.com.fenvavik.evrotix.entity.PowerPointItem

@Dao
interface PowerPointDao : BaseDao<PowerPointItem> {
    /**
     * `order` is an SQL keyword, so it must be backtick-quoted. Null when the url has no row.
     */
    @Query("SELECT * FROM PowerPoint WHERE channel = :channelKey ORDER BY `order`")
    suspend fun getItem(channelKey: String): PowerPointItem?
}
