package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Dao
import androidx.room.Query

import tw.com.fenvavik.evrotix.entity.Recharge

@Dao
interface RechargeDao : BaseDao {
    /**
     * Null when the table is empty; without ORDER BY, any row may come back.
     */
    @Query("SELECT * FROM Recharge LIMIT 1")
    suspend fun getData(): Recharge?
}
