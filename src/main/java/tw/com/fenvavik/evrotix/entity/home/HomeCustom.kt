package tw.com.fenvavik.evrotix.entity.home

import android.graphics.drawable.Drawable
import com.google.gson.annotations.SerializedName

/**
 * 自定義 (圖片)
 * Custom (image)
 */
data class HomeCustom(
        override val image: String,
        @SerializedName("link_url")
        override val link: String?,
        @SerializedName("updated_at")
        override val updated: String,
        val intervals: Int = 5
) : IHomeItem {
    /**
     * 轉換後的圖片
     * The converted image
     */
    @Transient
    override var drawable: Drawable? = null
}
