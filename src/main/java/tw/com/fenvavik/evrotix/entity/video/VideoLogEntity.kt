/*
 * Records one playback log entry; playTime and date stay mutable.
 */
package tw.com.fenvavik.evrotix.entity.video

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class VideoLogEntity(
    val url: String,
    var playTime: Int,
    val elapsedTime: Long,
    var date: String?) {

    /**
     * Not serialized, so decoded entries get id 0.
     */
    @Transient
     var id: Long = 0
}
