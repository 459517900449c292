/*
 * Gson factory that reads any enum case-insensitively and writes each constant by its toString.
 * create lowercases every constant's toString into a lookup map, and read lowercases the incoming
 * string before looking it up; for types that are not enums it returns null so Gson moves on to
 * the next factory.
 */
package tw.com.fenvavik.evrotix.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.HashMap

class IgnoreCaseEnumFactory : TypeAdapterFactory {

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val rawType = type.rawType
        return if (rawType.isEnum) {
            val enums: MutableMap<String, Any> = HashMap()
            rawType.enumConstants?.filterNotNull()?.forEach {
                // Keys come from toString, not from any serialized-name annotation; if two
                // constants differ only in case, the later one overwrites the earlier.
                val name = it.toString().lowercase()
                enums[name] = it
            }
            EnumTypeAdapter<T>(enums)
        } else {
            null
        }
    }

    inner class EnumTypeAdapter<T>(private val enums: Map<String, Any>): TypeAdapter<T>() {

        override fun write(out: JsonWriter, value: T?) {
            value?.let { out.value(value.toString()) } ?: out.nullValue()
        }

        override fun read(reader: JsonReader): T? {
            return if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                null
            } else {
                // An unmatched string, for example "Unknown", gives null instead of an error.
                @Suppress("UNCHECKED_CAST")
                enums[reader.nextString().lowercase()] as? T
            }
        }
    }
}
