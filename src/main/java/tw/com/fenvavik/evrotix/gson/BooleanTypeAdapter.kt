/*
 * Gson adapter that reads a Boolean from a JSON string, number or boolean token and writes a JSON
 * boolean, or null for a null value.
 */
package tw.com.fenvavik.evrotix.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class BooleanTypeAdapter : TypeAdapter<Boolean>() {
    override fun write(out: JsonWriter, value: Boolean?) {
        value?.let { out.value(value) } ?: out.nullValue()
    }

    override fun read(reader: JsonReader): Boolean? = reader.let {
        when (it.peek()) {
            // Only "true" in any letter case gives true; any other text gives false.
            JsonToken.STRING -> it.nextString().toBoolean()
            // Only exactly 1 is true; 0, 2 or -1 give false, and a non-integer such as 1.5 makes
            // nextInt throw.
            JsonToken.NUMBER -> it.nextInt() == 1
            JsonToken.BOOLEAN -> it.nextBoolean()
            JsonToken.NULL -> {
                it.nextNull()
                null
            }
            else -> null
        }
    }
}
