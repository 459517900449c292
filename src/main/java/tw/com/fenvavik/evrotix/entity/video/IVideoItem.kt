/*
 * Common shape for video entries: name, thumbnail, optional description, mutable drawable.
 */
package tw.com.fenvavik.evrotix.entity.video

import android.graphics.drawable.Drawable

interface IVideoItem {
    val name: String
    val thumbnail: String
    val description: String?
    var drawable: Drawable?
}
