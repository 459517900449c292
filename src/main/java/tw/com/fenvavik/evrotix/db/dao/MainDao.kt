package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Dao
import androidx.room.Query
import tw.com.fenvavik.evrotix.entity.MainData

@Dao
interface MainDao : BaseDao<MainData> {
    /**
     * Returns the stored mainData row; null when the table is empty.
     */
    @Query("SELECT * FROM mainData")
    suspend fun getData(): MainData?
}
