package tw.com.fenvavik.evrotix.entity.bulletin

import com.google.gson.annotations.SerializedName

import tw.com.fenvavik.evrotix.entity.MediaItem

data class BulletinItem(
        override val id: Int,
        override val title: String,
        override val message: String,
        override val date: String,
        @SerializedName("items") val medias: List<MediaItem>
) : IBulletinItem {
        /**
         * Outside the constructor, so equals, hashCode and copy ignore it; defaults to read.
         */
        override var isRead: Boolean = true
}
