package tw.com.fenvavik.evrotix.entity.video

import com.google.gson.annotations.SerializedName

data class YoutubeData (
    val kind: String,
    val eTag: String,
    val regionCode: String,
    val pageInfo: Info,
    val items: List<YoutubeItem>,
    @SerializedName("prevPageToken") override val prevToken: String?,
    @SerializedName("nextPageToken") override val nextToken: String?

) : IYoutubeData {
    data class Info (
        val totalResults: Int,
        val resultsPerPage: Int
    )

    override val total: Int
        get() = pageInfo.totalResults

    override val perPage: Int
        get() = pageInfo.resultsPerPage

    override val videos: List<VideoItem>
        // Built from items on first read and kept in mVideos; later reads return that same list.
        // mVideos sits outside the constructor, so equals and copy ignore it.
        get() = mVideos ?: mutableListOf<VideoItem>()
            .also { items ->
                this.items.forEach { item ->
                    items.add(item.toVideoItem())
                }
            }.apply { mVideos = this }

    private var mVideos: List<VideoItem>? = null
}
