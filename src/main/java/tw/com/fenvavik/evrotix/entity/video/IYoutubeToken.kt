package tw.com.fenvavik.evrotix.entity.video

// YoutubeAPI資料的介面規範(資料頁TOKEN)
interface IYoutubeToken {
    /**
     * Null when there is no previous or next page.
     */
    val prevToken: String? // 前頁TOKEN
    val nextToken: String? // 後頁TOKEN
}
