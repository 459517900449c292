package tw.com.fenvavik.evrotix.entity.cs

import tw.com.fenvavik.evrotix.entity.IMediaItem

data class QASub(
        val label: String,
        override val type: String,
        override val content: String
): IMediaItem {
    @Transient
    override val url: String? = null
    /**
     * Outside the primary constructor, so equality ignores it; set by QACrossRef.
     */
    var itemTitle: String = ""
}
