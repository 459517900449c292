/*
 * Marquee entry contract with a numeric type, name, content and optional URL.
 */
package tw.com.fenvavik.evrotix.entity.page

interface IMarqueeItem {
	val type   : Int
	val name   : String
	val content: String
	val url    : String?
}
