/*
 * Saves pop-up bulletins and reads back the one with the highest seqNo, or null when there are
 * none.
 */
package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import tw.com.fenvavik.evrotix.entity.bulletin.PopBulletin

@Dao
interface PopDao {
    /**
     * Returns the row ID of the inserted bulletin.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(bulletin: PopBulletin): Long

    @Query("Select * FROM popBulletinItems ORDER BY seqNo DESC LIMIT 1")
    suspend fun getLast(): PopBulletin?
}
