/*
 * Stores bulletin items and reads them newest key first. Reads come as a fixed first page of six,
 * as later pages sized by the caller, or as the single newest item.
 */
package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import tw.com.fenvavik.evrotix.entity.bulletin.BulletinItem

@Dao
interface BulletinDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: BulletinItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(items: List<BulletinItem>)

    @Delete
    suspend fun delete(items: List<BulletinItem>)

    /**
     * Keyset paging: passing the smallest key of the previous page returns the next limit rows
     * with lower keys, newest first.
     */
    @Query("SELECT * FROM bulletinItems WHERE key < :key ORDER BY key DESC LIMIT :limit")
    suspend fun getData(limit: Int, key: String): List<BulletinItem>

    /**
     * First page: the six rows with the highest keys.
     */
    @Query("SELECT * FROM bulletinItems ORDER BY key DESC LIMIT 6")
    suspend fun getData(): List<BulletinItem>

    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT * FROM bulletinItems ORDER BY key DESC LIMIT 1")
    suspend fun getLast(): BulletinItem?

    @Query("SELECT COUNT(*) FROM bulletinItems")
    suspend fun getCount(): Int

}
