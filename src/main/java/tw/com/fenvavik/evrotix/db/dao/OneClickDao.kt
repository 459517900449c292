package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OneClickDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTargets(targets: List<IdentityTarget>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertItems(items: List<IdentityItem>)

    /**
     * Deletes targets whose _id is not in ids; an empty list clears the table.
     */
    @Query("DELETE FROM identityTargets WHERE _id NOT IN(:ids)")
    suspend fun excludeTarget(ids: List<Int>)

    /**
     * Same rule for identityItems: rows missing from ids are removed.
     */
    @Query("DELETE FROM identityItems WHERE _id NOT IN (:ids)")
    suspend fun excludeItem(ids: List<Int>)

    @Query("SELECT * FROM identityTargets")
    suspend fun getTargets(): List<IdentityTarget>

    @Query("SELECT * FROM identityItems")
    suspend fun getItems(): List<IdentityItem>
}
