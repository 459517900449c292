package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Dao
import androidx.room.Query

import tw.com.fenvavik.evrotix.entity.PowerPoint

@Dao
interface PowerPointDao : BaseDao {
    /**
     * `order` is an SQL keyword, so it must be backtick-quoted.
     */
    @Query("SELECT * FROM PowerPoint WHERE channel = :channelKey ORDER BY `order`")
    suspend fun getItem(channelKey: String): MutableList<PowerPoint>
}
