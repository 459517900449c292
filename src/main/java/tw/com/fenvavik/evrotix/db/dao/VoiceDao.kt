/*
 * Looks up Voice rows by keyword or by the isUsed flag, and marks a keyword used with a
 * read-then-update through the inherited update.
 */
package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Dao
import androidx.room.Query

import tw.com.fenvavik.evrotix.entity.VoiceItem

@Dao
interface VoiceDao : BaseDao<VoiceItem> {
    @Query("SELECT * FROM Voice WHERE `keyword` = :keyword")
    suspend fun findByKeyword(keyword: String): VoiceItem?

    @Query("SELECT * FROM Voice WHERE isUsed = 1")
    suspend fun getData(): MutableList<VoiceItem>

    @Query("SELECT * FROM Voice WHERE isUsed = 1")
    suspend fun getUsedItems(): MutableList<VoiceItem>

    suspend fun setUsed(keyword: String) {
        // An unknown keyword is ignored and no row is created.
        val item = findByKeyword(keyword) ?: return
        // Rows already marked used are not written again.
        if (item.isUsed) return
        item.isUsed = true
        update(item)
    }
}
