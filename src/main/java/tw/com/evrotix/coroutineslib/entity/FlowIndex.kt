/*
 * Pairs a value with its integer index in one data record.
 */
package tw.com.evrotix.coroutineslib.entity

data class FlowIndex<T>(val index: Int, val value: T)
