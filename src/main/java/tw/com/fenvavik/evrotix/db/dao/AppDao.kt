/*
 * Room access to the appItems table, where app_action tags rows. Rows tagged '1' are listed in
 * hot_key order, and a row tagged '2' is read on its own. Other queries look rows up or delete
 * them by key or by hot_key.
 */
package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import tw.com.fenvavik.evrotix.entity.app.AppItem

@Dao
interface AppDao {
    /**
     * A row that conflicts with an existing one replaces it rather than failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(app: AppItem)

    @Delete
    suspend fun delete(app: AppItem)

    @Query("SELECT * FROM appItems WHERE app_action = '1' ORDER BY hot_key")
    suspend fun getHotKeyApps(): List<AppItem>

    /**
     * Room returns the first row the query yields, or null when no row has app_action '2'.
     */
    @Query("SELECT * FROM appItems WHERE app_action = '2'")
    suspend fun getAutoStart(): AppItem?

    @Query("SELECT * FROM appItems WHERE key = :key")
    suspend fun getItemByPackageName(key: String): AppItem?

    @Query("SELECT * FROM appItems WHERE hot_key = :key")
    suspend fun getHotKeyItem(key: Int): AppItem?

    @Query("DELETE FROM appItems WHERE key = :key")
    suspend fun deleteByPackageName(key: String)

    /**
     * EXISTS yields 0 or 1, which Room maps to the Boolean.
     */
    @Query("SELECT EXISTS(SELECT * FROM appItems WHERE hot_key = :key)")
    suspend fun isHotkeyExist(key: Int): Boolean
}
