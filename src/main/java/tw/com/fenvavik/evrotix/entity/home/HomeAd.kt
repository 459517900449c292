package tw.com.fenvavik.evrotix.entity.home

import android.graphics.drawable.Drawable
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * 廣告 (圖文廣告)
 * Ad (graphic ads)
 */
@Entity(
        tableName = "homeAd",
        foreignKeys = [ForeignKey(entity = HomeEntity::class, parentColumns = ["id"], childColumns = ["homeId"], onDelete = ForeignKey.CASCADE)],
        indices = [Index("homeId")]
)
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
    @PrimaryKey(autoGenerate = true)
    var id = 0L

    /**
     * 廣告所屬 Home ID
     * Home advertising belongs to Home ID; the ad goes with its Home row when that is replaced
     */
    var homeId = 0L

    /**
     * 轉換後的圖片
     * The converted image
     */
    @Transient
    override var drawable: Drawable? = null
}
