package tw.com.fenvavik.evrotix.entity.bulletin

import com.google.gson.annotations.SerializedName

import tw.com.fenvavik.evrotix.entity.PopMediaItem

data class PopBulletin(
        override val id: Int,
        override val title: String,
        override val message: String,
        override val date: String,
        @SerializedName("items") val medias: List<PopMediaItem>
) : IBulletinItem {

    override var isRead: Boolean = false

    var popId: Long = 0

    /**
     * Greatest media update compared as strings; null updates and empty medias give an empty
     * string.
     */
    private val mUpdate = medias.maxOfOrNull { it.update ?: "" } ?: ""

    // Derived from the medias; assigned values are ignored
    var update: String
        get() = mUpdate
        set(value) {}

    /**
     * Any non-PopBulletin compares unequal; message, medias, popId and isRead are ignored.
     */
    override fun equals(other: Any?) = runCatching { other as PopBulletin? }.getOrNull().let {
        it != null && id == it.id &&
                title == it.title &&
                date == it.date &&
                update == it.update
    }

    override fun hashCode() = super.hashCode()

    override fun toString() =
            "PopBulletin(id=$id, title=$title, message=$message, date=$date, medias=$medias)"
}
