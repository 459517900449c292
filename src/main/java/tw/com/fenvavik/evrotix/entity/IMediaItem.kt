/*
 * Type and content; content2 and url are null unless overridden.
 */
package tw.com.fenvavik.evrotix.entity

interface IMediaItem {

    val type: String

    val content: String

    val content2: String? get() = null

    val url: String? get() = null
}
