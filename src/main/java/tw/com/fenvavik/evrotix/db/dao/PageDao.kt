/*
 * Stores PageData as one pageData row with MenuItem rows linked to it. insert(PageData) saves the
 * entity first so that its row ID is set before the menu rows are built. getData loads
 * PageCrossRef and converts it back into PageData.
 */
package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import tw.com.fenvavik.evrotix.entity.page.MenuItem
import tw.com.fenvavik.evrotix.entity.page.PageCrossRef
import tw.com.fenvavik.evrotix.entity.page.PageData
import tw.com.fenvavik.evrotix.entity.page.PageEntity

@Dao
interface PageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(pageData: PageEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(menuItems: List<MenuItem>)

    /**
     * Returns the first pageData row with its menu items, or null when the table is empty.
     */
    @Transaction
    @Query("SELECT * FROM pageData")
    suspend fun getPageRef(): PageCrossRef?

    suspend fun getData(): PageData? {
        return getPageRef()?.toData()
    }

    @Transaction
    suspend fun insert(data: PageData) {
        val entity = PageEntity(data)
        // The row ID from the insert becomes the entity's id before PageCrossRef builds the menu
        // rows from this entity.
        entity.id = insert(entity)
        PageCrossRef(entity, data.menuItems).menuItems.let { items ->
            if (items.isNotEmpty()) {
                insert(items)
            }
        }
    }
}
