package tw.com.fenvavik.evrotix.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "mainData")
data class MainData(
    val name: String,
    @SerializedName("mime_type")
    override val type: String,
    @SerializedName("url")
    override val content: String,
    @SerializedName("url2")
    override val content2: String?,
    val intervals: Int = 15,
    @SerializedName("start_time")
    val startTime: String?,
    @SerializedName("stop_time")
    val stopTime: String?
): IMediaItem {
    /**
     * Outside the constructor, so equals, hashCode and copy ignore it. It stays 0, so mainData
     * holds one row that each insert replaces.
     */
    @PrimaryKey
    var id: Long = 0
}
