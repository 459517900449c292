package tw.com.fenvavik.evrotix.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import tw.com.fenvavik.utilslib.tools.Utils

/**
 * One row per url (column channel); PowerPointDao orders rows by timestamp (column order).
 */
@Entity(tableName = "PowerPoint")
data class PowerPointItem(
    @PrimaryKey @ColumnInfo(name = "channel") val url: String,
    val path: String,
    val size: Long,
    @ColumnInfo(name = "order") val timestamp: Long = Utils.getCurrentMillis()
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore id and lastRead.
     */
    var id: Long = 0
    var lastRead: Long = timestamp

    fun read(): PowerPointItem {
        lastRead = Utils.getCurrentMillis()
        return this
    }
}
