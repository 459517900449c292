package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MarketDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(items: List<Products>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPopulars(items: List<Populars>)

    /**
     * Deletes every product whose _id is not in ids; an empty list deletes all rows.
     */
    @Query("DELETE FROM products WHERE _id NOT IN (:ids)")
    suspend fun excludeItems(ids: List<Int>)

    /**
     * GROUP BY yields one row per categoryId, not every product.
     */
    @Query("SELECT * FROM products GROUP BY categoryId ORDER BY categoryId")
    suspend fun getData(): List<Products>

    @Query("SELECT * FROM populars GROUP BY categoryId ORDER BY categoryId")
    suspend fun getPopulars(): List<Populars>

    @Query("DELETE FROM populars")
    suspend fun clearPopulars()

}
