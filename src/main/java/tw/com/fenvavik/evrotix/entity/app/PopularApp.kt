package tw.com.fenvavik.evrotix.entity.app

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Gson maps the JSON keys package_name, url and thumbnail onto these fields.
 */
@Entity(tableName = "populars")
data class PopularApp(override val label: String,
                      @SerializedName("package_name") override val packageName: String,
                      @SerializedName("url") override var downloadUrl: String,
                      @SerializedName("thumbnail") val iconUrl: String): AppLink {

    /**
     * Declared outside the constructor, so equals and hashCode ignore it.
     */
    override var checkSum: String? = null

    /**
     * Numbers the rows in the order they were stored; MarketDao lists them by it.
     */
    @PrimaryKey(autoGenerate = true)
    var categoryId: Long = 0
}
