package tw.com.fenvavik.evrotix.entity.home

import com.google.gson.annotations.SerializedName

/**
 * Video
 */
data class HomeVideo(
        override val type: String,
        @SerializedName("playlist")
        override val data: List<String>,
        @SerializedName("updated_at")
        val updated: String
) : IHomeVideo
