/*
 * Loads one Recharge row through Room, returning null when the table holds no rows.
 */
package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Dao
import androidx.room.Query

import tw.com.fenvavik.evrotix.entity.RechargeData

@Dao
interface RechargeDao : BaseDao<RechargeData> {
    @Query("SELECT * FROM Recharge LIMIT 1")
    suspend fun getData(): RechargeData?
}
