/*
 * Room row in Recommend, read from JSON by the Gson names, with at most one row per position.
 */
package tw.com.fenvavik.evrotix.entity.app

import android.graphics.drawable.Drawable
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * One row per position (see Migration2).
 */
@Entity(tableName = "Recommend", indices = [Index(value = ["position"], unique = true)])
data class RecommendItem(override val label: String,
                         @SerializedName("package_name") override val packageName: String,
                         override val position: Int,
                         @SerializedName("thumbnail") override val iconUrl:String,
                         @SerializedName("url") override var downloadUrl: String,
                         override var checkSum: String? = null):IAppObj{

    /**
     * The JVM transient flag keeps this field out of Gson parsing and Room columns.
     */
    @Transient
    override var icon: Drawable?  = null

    /**
     * Zero lets Room generate the key on insert, apart from position.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0L
    var ignored = false

}
