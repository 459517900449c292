package tw.com.fenvavik.evrotix.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.utilslib.tools.Utils

/**
 * ImageDao looks images up by their url or key, stored as column path; the file path is stored
 * as column file, and the last read time as column time.
 */
@Entity(tableName = "imageData")
data class ImageItem(
    @ColumnInfo(name = "path") val key: String,
    @ColumnInfo(name = "file") val path: String,
    val belong: Constant.ImageBelong = Constant.ImageBelong.DEFAULT,
    val timestamp: Long = Utils.getCurrentMillis()
) {
    /**
     * Kept out of the constructor, so equals, hashCode and copy ignore id and lastRead.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    /**
     * Equals the creation time until read() is called.
     */
    @ColumnInfo(name = "time")
    var lastRead: Long = timestamp

    /**
     * Updates lastRead in place and returns this same instance so the call can be chained.
     */
    fun read(): ImageItem {
        lastRead = Utils.getCurrentMillis()
        return this
    }
}
