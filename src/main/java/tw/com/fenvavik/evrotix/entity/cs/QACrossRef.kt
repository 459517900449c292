package tw.com.fenvavik.evrotix.entity.cs

import androidx.room.Embedded
import androidx.room.Relation

class QACrossRef(
    @Embedded val entity: QAEntity,
    @Relation(parentColumn = "title", entityColumn = "itemTitle") val data: List<QASub>
) {
    val title: String get() = entity.title

    constructor(item: QAItem): this(QAEntity(item), item.data)

    fun toItem() = QAItem(entity.title, entity.position, data)

    /**
     * Runs for both constructors and changes the shared QASub instances the source QAItem also
     * holds.
     */
    init {
        // Each sub item remembers the title of the entry it belongs to
        data.forEach {
            it.itemTitle = entity.title
        }
    }
}
