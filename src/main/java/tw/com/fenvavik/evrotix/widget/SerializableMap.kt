package tw.com.fenvavik.evrotix.widget

/**
 * A HashMap copy of [map]; HashMap is Serializable, so the copy can travel as an Intent extra.
 */
class SerializableMap(map: Map<*, *>) : HashMap<Any?, Any?>(map)
