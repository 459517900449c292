/*
 * Stores the home screen's HomeData as one homeData row with HomeAd rows linked to it, plus a
 * separate Recommend table of RecommendItem. Writes go through insert(HomeData), which saves the
 * entity first so that the ads can be built from it. Reads go through getData, which loads
 * HomeCrossRef and converts it back into HomeData.
 */
package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import tw.com.fenvavik.evrotix.entity.app.RecommendItem
import tw.com.fenvavik.evrotix.entity.home.HomeAd
import tw.com.fenvavik.evrotix.entity.home.HomeCrossRef
import tw.com.fenvavik.evrotix.entity.home.HomeData
import tw.com.fenvavik.evrotix.entity.home.HomeEntity

@Dao
interface HomeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(data: HomeEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(ads: List<HomeAd>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertApp(app: RecommendItem)

    /**
     * Returns one row ID for each item, in input order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertApps(apps: List<RecommendItem>): List<Long>

    @Update()
    suspend fun updateApps(apps: List<RecommendItem>)

    @Query("SELECT * FROM Recommend")
    suspend fun getApps(): List<RecommendItem>

    /**
     * Returns the first homeData row with its related ads, or null when the table is empty.
     */
    @Transaction
    @Query("SELECT * FROM homeData")
    suspend fun getHomeRef(): HomeCrossRef?

    suspend fun getData(): HomeData? {
        return getHomeRef()?.toData()
    }

    @Transaction
    suspend fun insert(data: HomeData) {
        val entity = HomeEntity(data)
        // The returned row ID is stored on the entity before HomeCrossRef is built from it, so the
        // ads are created from the saved entity.
        entity.id = insert(entity)
        HomeCrossRef(entity, data.ad).ad.let { ads ->
            if (ads.isNotEmpty()) {
                insert(ads)
            }
        }
    }
}
