package tw.com.fenvavik.evrotix.entity.market

import android.graphics.drawable.Drawable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import tw.com.fenvavik.evrotix.entity.app.IAppObj

/**
 * One row per package name (column _id).
 */
@Entity(tableName = "products", indices = [Index(value = ["_id"], unique = true)])
data class MarketItem(
    override val label: String,
    @ColumnInfo(name = "_id") @SerializedName("package_name") override val packageName: String,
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

    /**
     * Numbers the rows in the order they were stored; MarketDao lists them by it.
     */
    @PrimaryKey(autoGenerate = true)
    var categoryId: Long = 0
}
