/*
 * Extension that wraps any map in a SerializableMap.
 */
package tw.com.fenvavik.evrotix.widget

fun Map<*, *>.toSerializable() = SerializableMap(this)
