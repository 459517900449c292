package tw.com.fenvavik.evrotix.entity.video

// API資料的介面規範
interface IYoutubeData : IYoutubeToken {
    /**
     * Count across all pages; for example, total 45 with perPage 20 spans three pages.
     */
    val total: Int // 全部筆數
    val perPage: Int // 單頁筆數
    val videos: List<VideoItem> // 影片清單
}
