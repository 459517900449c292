package tw.com.fenvavik.evrotix.entity

import tw.com.fenvavik.utilslib.tools.Utils

data class PowerPointItem(
    val url: String,
    val path: String,
    val size: Long,
    val timestamp: Long = Utils.getCurrentMillis()
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore id and lastRead.
     */
    var id: Long = 0
    var lastRead: Long = timestamp

    fun read(): PowerPointItem {
        lastRead = Utils.getCurrentMillis()
        return this
    }
}
