/*
 * Maps an ad from JSON and the Ad table, keyed by its image string.
 */
package tw.com.fenvavik.evrotix.entity

import android.graphics.drawable.Drawable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * The drawable is held only at runtime, outside both Room and Gson.
 */
@Entity(tableName = "Ad")
data class AdItem(
    @PrimaryKey @ColumnInfo(defaultValue = "") val image: String,
    @SerializedName("link_url") val link: String?,
) {
    // 在 Room 中忽略指定欄位
    @Ignore
    @Transient
    var drawable: Drawable? = null
}
