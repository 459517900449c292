package tw.com.fenvavik.evrotix.entity.home

/**
 * Home page data
 */
data class HomeEntity(
        /**
         * Home Data ID
         */
        var id: Long = 0L,

        /**
         * Custom
         */
        val custom: HomeCustom?,

        /**
         * Video material
         */
        val videos: HomeVideo?
) {
    /**
     * Creates a HomeEntity from home page data
     * @param data Home data[HomeData]
     */
    constructor(data: HomeData) : this(custom = data.custom, videos = data.videos)
}
