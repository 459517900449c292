package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface MainDao : BaseDao<MainEntity> {
    /**
     * Returns every mainData row; an empty table gives an empty list.
     */
    @Query("SELECT * FROM mainData")
    suspend fun getData(): List<MainEntity>?
}
