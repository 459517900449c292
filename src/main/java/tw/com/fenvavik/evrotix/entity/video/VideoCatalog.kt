/*
 * A serializable video catalog entry that holds a list of nested items and an optional password.
 * The JSON key itemType maps to the type property under both kotlinx.serialization and Gson.
 */
package tw.com.fenvavik.evrotix.entity.video

import android.graphics.drawable.Drawable
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import tw.com.fenvavik.evrotix.constant.Constant

@Serializable
data class VideoCatalog(
    override val name: String,
    override val thumbnail: String,
    override val description: String?,
    @SerialName("itemType") @SerializedName("itemType")
    val type: Constant.VideoType,
    val keywords: String?,
    val list: List<IVideoItem>,
    val password: String?
) : IVideoItem {
    /**
     * Both serializers skip this field, so it is null after decoding.
     */
    @Transient @kotlin.jvm.Transient
    override var drawable: Drawable? = null
}
