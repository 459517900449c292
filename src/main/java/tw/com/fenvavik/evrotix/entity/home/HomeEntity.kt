package tw.com.fenvavik.evrotix.entity.home

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Home page data
 */
@Entity(tableName = "homeData")
data class HomeEntity(
        /**
         * Home Data ID; it stays 0, so homeData holds one row that each insert replaces
         */
        @PrimaryKey var id: Long = 0L,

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
