package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import tw.com.fenvavik.evrotix.entity.app.PopularApp
import tw.com.fenvavik.evrotix.entity.market.MarketItem

@Dao
interface MarketDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(items: List<MarketItem>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPopulars(items: List<PopularApp>)

    /**
     * Deletes every product whose _id (package name) is not in ids; an empty list deletes all
     * rows.
     */
    @Query("DELETE FROM products WHERE _id NOT IN (:ids)")
    suspend fun excludeItems(ids: List<String>)

    /**
     * categoryId numbers the rows, so this lists every product in the order stored.
     */
    @Query("SELECT * FROM products GROUP BY categoryId ORDER BY categoryId")
    suspend fun getData(): List<MarketItem>

    @Query("SELECT * FROM populars GROUP BY categoryId ORDER BY categoryId")
    suspend fun getPopulars(): List<PopularApp>

    @Query("DELETE FROM populars")
    suspend fun clearPopulars()

}
