/*
 * Maps a search result item to a VideoItem, using the video id as content and the snippet's chosen
 * thumbnail URL, or an empty string when there is none.
 */
package tw.com.fenvavik.evrotix.entity.video

import tw.com.fenvavik.evrotix.constant.YoutubeConstant.ThumbnailType

data class YoutubeItem (
    val kind: String,
    val eTag: String,
    val id: Id,
    val snippet: Snippet
) {
    fun toVideoItem(): VideoItem {
        return VideoItem(
            name = snippet.title,
            thumbnail = snippet.thumbnail?.url ?: "",
            description = snippet.description,
            type = "youtube_id",
            content = id.videoId,
            content2 = null
        )
    }

    data class Id (
        val kind: String,
        val videoId: String
    )

    data class Snippet (
        val publishedAt: String,
        val channelId: String,
        val channelTitle: String,
        val title: String,
        val description: String,
        val thumbnails: Map<ThumbnailType, Thumbnail>
    ) {
        data class Thumbnail private constructor(
            val url: String,
            val width: UInt,
            val height: UInt
        )

        val thumbnail: Thumbnail?
            get() {
                /**
                 * Tries HIGH, then MEDIUM, STANDARD and DEFAULT. A found thumbnail is cached in
                 * mThumbnail; a miss is not, so later reads search the map again.
                 */
                return mThumbnail
                    ?: (thumbnails[ThumbnailType.HIGH]
                        ?: thumbnails[ThumbnailType.MEDIUM]
                        ?: thumbnails[ThumbnailType.STANDARD]
                        ?: thumbnails[ThumbnailType.DEFAULT])
                        ?.apply { mThumbnail = this }
            }

        /**
         * Declared outside the constructor, so equals and copy ignore it.
         */
        private var mThumbnail: Thumbnail? = null
    }
}
