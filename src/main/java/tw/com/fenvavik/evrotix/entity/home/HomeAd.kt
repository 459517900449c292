package tw.com.fenvavik.evrotix.entity.home

import android.graphics.drawable.Drawable
import com.google.gson.annotations.SerializedName

/**
 * 廣告 (圖文廣告)
 * Ad (graphic ads)
 */
data class HomeAd(
        override val image: String,
        @SerializedName("link_url")
        override val link: String?,
        @SerializedName("updated_at")
        override val updated: String,
        val index: Int
) : IHomeItem {
    /**
     * Home Ad ID
     */
    var id = 0L

    /**
     * 廣告所屬 Home ID
     * Home advertising belongs to Home ID
     */
    var homeId = 0L

    /**
     * 轉換後的圖片
     * The converted image
     */
    @Transient
    override var drawable: Drawable? = null
}
