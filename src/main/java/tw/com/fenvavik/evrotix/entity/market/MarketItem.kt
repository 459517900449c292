package tw.com.fenvavik.evrotix.entity.market

import android.graphics.drawable.Drawable
import com.google.gson.annotations.SerializedName
import tw.com.fenvavik.evrotix.entity.app.IAppObj

data class MarketItem(
    override val label: String,
    @SerializedName("package_name") override val packageName: String,
    @SerializedName("thumbnail") override val iconUrl: String,
    @SerializedName("url") override var downloadUrl: String,
    override var checkSum: String? = null,
) : IMarketItem, IAppObj {
    /**
     * Gson skips transient fields, so the Drawable is never read or written.
     */
    @Transient
    override var icon: Drawable? = null

    override var isIgnore: Boolean = false

    /**
     * -1 means no position has been given yet, and copy and equals ignore this value.
     */
    override var position = -1
}
