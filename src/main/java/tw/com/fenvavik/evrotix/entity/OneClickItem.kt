/*
 * Describes an installable app entry. Room stores it in the identityItems table keyed by package
 * name, and Gson reads it from JSON with snake_case field names. The icon, checksum, position, uri
 * and hasIcon fields are not filled by that JSON.
 */
package tw.com.fenvavik.evrotix.entity

import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import tw.com.fenvavik.evrotix.entity.app.IAppObj

@Entity(tableName = "identityItems")
data class OneClickItem(
    override val label:String,
    @PrimaryKey @ColumnInfo(name = "_id")
    @SerializedName("package_name")
    override val packageName:String,
    @SerializedName("thumbnail")
    override val iconUrl:String,
    @SerializedName("url")
    override var downloadUrl:String) : IOneClickItem, IAppObj {
    /**
     * Gson skips transient fields, so a parsed item starts with a null icon.
     */
    @Transient
    override var icon: Drawable? = null
    override var checkSum: String? = null
    override var position: Int = -1
    /**
     * The downloaded APK, kept only while the item is waiting to be installed.
     */
    @Ignore
    var uri: Uri? = null
    var hasIcon = false
}
