/*
 * A tagged group of video catalogs with an update marker.
 */
package tw.com.fenvavik.evrotix.entity.video

data class VideoData(
    val tag: String,
    val data: List<VideoCatalog>,
    val update_at: String
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore id and timestamp.
     */
    var id: Long = 0
    var timestamp: Long = 0
}
