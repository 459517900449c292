package tw.com.fenvavik.evrotix.entity.home

/**
 * Home 首頁資料
 * Home data
 */
data class HomeData(
        val custom: HomeCustom?,
        val ad: List<HomeAd>,
        val videos: HomeVideo?
) {
    /**
     * 廣告資料是否改變
     * Whether advertising materials have changed
     */
    var isAdChange = false
        private set

    /**
     * 自定義資料是否改變
     * Whether the custom data has changed
     */
    var isCustomChange = false
        private set

    /**
     * 影片資料是否改變
     * Whether the video data has changed
     */
    var isVideoChange = false
        private set

    /**
     * 自定義廣告間隔[Int]
     * Custom ad interval [Int]
     */
    val intervals: Int
        get() = custom?.intervals ?: 5

    /**
     * 首頁資料建造者
     * Home Data Builder
     * @property custom 自定義[HomeCustom]
     * @property ad 廣告陣列[HomeAd]
     * @property videos 影片[HomeVideo]
     */
    data class Builder(
            var custom: HomeCustom? = null,
            var ad: List<HomeAd> = mutableListOf(),
            var videos: HomeVideo? = null
    ) {
        constructor(data: HomeData) : this(data.custom, data.ad, data.videos)

        /**
         * 產生首頁資料
         * Generate home page data
         * @return 首頁資料[HomeData]
         */
        fun create(): HomeData {
            // Keeps the first ad for each index, then sorts ascending; indexes 2, 1, 2 become 1,
            // 2.
            val items = ad.distinctBy { it.index }.sortedBy { it.index }
            return HomeData(custom, items, videos)
        }
    }

    /**
     * 將[HomeData]以其它物件比較後，告知內容是已變更的
     * After comparing [HomeData] with other objects, tell the content has been changed
     * @param data 首頁資料[HomeData]
     * @return Boolean 是否有變更
     */
    fun isChange(data: HomeData): Boolean {
        // Only updated is compared; both custom values null counts as unchanged.
        isCustomChange = this.custom?.updated != data.custom?.updated
        // Compares ads pairwise in order using data-class equality: only image, link, updated and
        // index count, while id, homeId and drawable are ignored.
        isAdChange = !this.ad.toTypedArray().contentEquals(data.ad.toTypedArray())
        isVideoChange = this.videos?.updated != data.videos?.updated
        // Each call overwrites all three flags.
        return isCustomChange || isAdChange || isVideoChange
    }
}
