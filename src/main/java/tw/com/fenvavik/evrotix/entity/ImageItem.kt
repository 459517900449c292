package tw.com.fenvavik.evrotix.entity

import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.utilslib.tools.Utils

data class ImageItem(
    val url: String,
    val path: String,
    val belong: Constant.ImageBelong = Constant.ImageBelong.DEFAULT,
    val timestamp: Long = Utils.getCurrentMillis()
) {
    /**
     * Kept out of the constructor, so equals, hashCode and copy ignore id and lastRead.
     */
    var id: Long = 0
    /**
     * Equals the creation time until read() is called.
     */
    var lastRead: Long = timestamp

    /**
     * Updates lastRead in place and returns this same instance so the call can be chained.
     */
    fun read(): ImageItem {
        lastRead = Utils.getCurrentMillis()
        return this
    }
}
