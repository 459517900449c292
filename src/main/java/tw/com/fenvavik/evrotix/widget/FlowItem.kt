/*
 * Holds two untyped values; equality and hashing use both fields.
 */
package tw.com.fenvavik.evrotix.widget

data class FlowItem(
    val value1: Any?,
    val value2: Any?
)
