/*
 * Room row holding a tag and keyword, timestamped with the current time by default.
 */
package tw.com.fenvavik.evrotix.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import tw.com.fenvavik.utilslib.tools.Utils

/**
 * HistoryDao pages rows by timestamp, stored as column key.
 */
@Entity(tableName = "historyData")
data class HistoryItem(
    override val tag: String,
    override val keyword: String,
    @ColumnInfo(name = "key") val timestamp: Long = Utils.getCurrentMillis()
) : IHistoryItem {
    /**
     * Room replaces id 0 with a generated key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
