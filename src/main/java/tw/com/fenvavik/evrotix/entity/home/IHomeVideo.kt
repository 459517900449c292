package tw.com.fenvavik.evrotix.entity.home

/**
 * Super video class
 */
interface IHomeVideo {
    val type: String
    /**
     * In HomeVideo this is read from the JSON key playlist.
     */
    val data: List<String>
}
