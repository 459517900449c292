/*
 * Mutable IMarqueeItem data class; all four fields can be reassigned and take part in equality.
 */
package tw.com.fenvavik.evrotix.entity.page

data class MarqueeItem(override var type: Int,
                       override var name: String,
                       override var content: String,
                       override var url: String?) : IMarqueeItem
