/*
 * Keeps the identityTargets and identityItems tables matched to a given list. New rows are
 * inserted or replace existing ones. The exclude queries delete every row whose _id is not in the
 * given ids.
 */
package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import tw.com.fenvavik.evrotix.entity.OneClickItem
import tw.com.fenvavik.evrotix.entity.OneClickTarget

@Dao
interface OneClickDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTargets(targets: List<OneClickTarget>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertItems(items: List<OneClickItem>)

    /**
     * Deletes targets whose _id (package name) is not in ids; an empty list clears the table.
     */
    @Query("DELETE FROM identityTargets WHERE _id NOT IN(:ids)")
    suspend fun excludeTarget(ids: List<String>)

    /**
     * Same pruning for identityItems: rows whose ids are not listed are deleted, and an empty list
     * empties the table.
     */
    @Query("DELETE FROM identityItems WHERE _id NOT IN (:ids)")
    suspend fun excludeItem(ids: List<String>)

    /**
     * Returns every row, in no set order.
     */
    @Query("SELECT * FROM identityTargets")
    suspend fun getTargets(): List<OneClickTarget>

    @Query("SELECT * FROM identityItems")
    suspend fun getItems(): List<OneClickItem>
}
