package tw.com.fenvavik.evrotix.entity

import com.google.gson.annotations.SerializedName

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
     * Outside the constructor, so equals, hashCode and copy ignore it.
     */
    var id: Long = 0
}
