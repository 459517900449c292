package tw.com.fenvavik.evrotix.entity

import tw.com.fenvavik.utilslib.tools.Utils

data class HistoryItem(
    override val tag: String,
    override val keyword: String,
    val timestamp: Long = Utils.getCurrentMillis()
) : IHistoryItem {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, and a copy starts
     * at 0.
     */
    var id: Long = 0
}
