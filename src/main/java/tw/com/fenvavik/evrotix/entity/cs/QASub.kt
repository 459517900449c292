package tw.com.fenvavik.evrotix.entity.cs

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import tw.com.fenvavik.evrotix.entity.IMediaItem

/**
 * Rows belong to the qaData row of their itemTitle and go with it when it is deleted or replaced.
 */
@Entity(
        tableName = "qaSub",
        foreignKeys = [ForeignKey(entity = QAEntity::class, parentColumns = ["title"], childColumns = ["itemTitle"], onDelete = ForeignKey.CASCADE)],
        indices = [Index("itemTitle")]
)
data class QASub(
        val label: String,
        override val type: String,
        override val content: String
): IMediaItem {
    @Transient
    override val url: String? = null
    /**
     * Outside the primary constructor, so equality ignores it; set by QACrossRef.
     */
    var itemTitle: String = ""

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
