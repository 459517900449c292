package tw.com.fenvavik.evrotix.entity.bulletin

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

import tw.com.fenvavik.evrotix.entity.PopMediaItem

/**
 * One row per bulletin id; seqNo numbers the rows in the order they were stored.
 */
@Entity(tableName = "popBulletinItems", indices = [Index(value = ["id"], unique = true)])
data class PopBulletin(
        override val id: Int,
        override val title: String,
        override val message: String,
        override val date: String,
        @SerializedName("items") val medias: List<PopMediaItem>
) : IBulletinItem {

    /**
     * Unlike BulletinItem, starts unread.
     */
    override var isRead: Boolean = false

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "seqNo")
    var popId: Long = 0

    /**
     * Greatest media update string, nulls counted as empty; updates b, null, a give b, and no
     * medias give an empty string.
     */
    private val mUpdate get() = medias.maxOfOrNull { it.update ?: "" } ?: ""

    // Derived from the medias; assigned values are ignored
    var update: String
        get() = mUpdate
        set(value) {}

    /**
     * Any other type casts to null and yields false; message and isRead are not compared.
     */
    override fun equals(other: Any?): Boolean = runCatching { other as PopBulletin? }.getOrNull().let {
        it != null && id == it.id &&
                title == it.title &&
                date == it.date &&
                update == it.update
    }

    override fun hashCode() = super.hashCode()

    /**
     * Omits isRead, popId and update.
     */
    override fun toString() =
            "PopBulletin(id=$id, title=$title, message=$message, date=$date, medias=$medias)"
}
