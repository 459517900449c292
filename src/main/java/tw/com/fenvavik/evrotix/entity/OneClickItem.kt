package tw.com.fenvavik.evrotix.entity

import android.graphics.drawable.Drawable
import android.net.Uri
import com.google.gson.annotations.SerializedName
import tw.com.fenvavik.evrotix.entity.app.IAppObj

data class OneClickItem(
    val label:String,
    @SerializedName("package_name")
    val packageName:String,
    @SerializedName("thumbnail")
    val iconUrl:String,
    @SerializedName("url")
    var downloadUrl:String) : IOneClickItem, IAppObj {
    /**
     * This is the JVM transient modifier, which Gson skips, so the icon is never read from or
     * written to JSON.
     */
    @Transient
    override var icon: Drawable? = null
    override var checkSum: String? = null
    override var position: Int = -1
    var uri: Uri? = null
    var hasIcon = false
}
