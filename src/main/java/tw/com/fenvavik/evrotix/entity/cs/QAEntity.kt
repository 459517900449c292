/*
 * Stores a title-keyed qaData row; building from a QAItem keeps only title and position.
 */
package tw.com.fenvavik.evrotix.entity.cs

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "qaData")
data class QAEntity(
        @PrimaryKey val title: String,
        val position: Int
) {
    constructor(item: QAItem): this(item.title, item.position)
}
