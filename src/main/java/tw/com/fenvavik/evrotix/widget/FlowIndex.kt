/*
 * Holds a position with an untyped value; equality compares both.
 */
package tw.com.fenvavik.evrotix.widget

data class FlowIndex(
    val index: Int,
    val value: Any?
)
