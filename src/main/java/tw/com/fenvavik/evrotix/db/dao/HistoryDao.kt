/*
 * History rows use BaseDao's writes and are read in pages of twenty, newest key first, below the
 * given key.
 */
package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Dao
import androidx.room.Query
import tw.com.fenvavik.evrotix.entity.HistoryItem

@Dao
interface HistoryDao : BaseDao<HistoryItem> {
    @Query("SELECT * FROM historyData WHERE key < :key ORDER BY key DESC LIMIT 20")
    suspend fun getHistories(key: String): List<HistoryItem>
}
