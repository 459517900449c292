/*
 * Bulletin row for the bulletinItems table, also read from JSON where items maps to medias.
 */
package tw.com.fenvavik.evrotix.entity.bulletin

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

import tw.com.fenvavik.evrotix.entity.MediaItem

/**
 * BulletinDao pages and orders rows by date, stored as column key.
 */
@Entity(tableName = "bulletinItems")
data class BulletinItem(
        @PrimaryKey override val id: Int,
        override val title: String,
        override val message: String,
        @ColumnInfo(name = "key") override val date: String,
        @SerializedName("items") val medias: List<MediaItem>
) : IBulletinItem {
        /**
         * Declared outside the constructor, so the data class equals, hashCode, toString and copy
         * ignore it; defaults to true.
         */
        override var isRead: Boolean = true
}
