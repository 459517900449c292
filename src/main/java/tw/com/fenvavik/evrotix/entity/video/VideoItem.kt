/*
 * Holds one video entry as a serializable value usable as both IVideoItem and IMediaItem.
 */
package tw.com.fenvavik.evrotix.entity.video

import android.graphics.drawable.Drawable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import tw.com.fenvavik.evrotix.entity.IMediaItem

/**
 * The drawable is skipped by kotlinx and JVM serialization, so a decoded item starts with it null.
 */
@Serializable
data class VideoItem(
    override val name: String,
    override val thumbnail: String,
    override val description: String?,
    override val type: String,
    override val content: String,
    override val content2: String?,
) : IVideoItem, IMediaItem {

    /**
     * for Android use
     */
    @Transient @kotlin.jvm.Transient
    override var drawable: Drawable? = null
}
