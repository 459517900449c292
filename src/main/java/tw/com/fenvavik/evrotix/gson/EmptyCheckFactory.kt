/*
 * Gson factory that, for the registered raw classes only, reads an empty JSON object as null and
 * passes every other value on to the adapter Gson would otherwise have used. The Builder collects
 * classes without duplicates, and create wraps each matching type in EmptyCheckTypeAdapter, made
 * null-safe so JSON null and null values never reach it.
 */
package tw.com.fenvavik.evrotix.gson

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import kotlin.reflect.KClass

class EmptyCheckFactory(private val types: List<Class<*>>) : TypeAdapterFactory {

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        val delegate = gson.getDelegateAdapter(this, type)
        // The match is on the exact raw class, so subclasses of a registered class are not
        // wrapped.
        return if (types.contains(type.rawType)) {
            val elementAdapter = gson.getAdapter(JsonElement::class.java)
            EmptyCheckTypeAdapter(delegate, elementAdapter).nullSafe()
        } else {
            delegate
        }
    }

    inner class EmptyCheckTypeAdapter<T>(
        private val delegate: TypeAdapter<T>,
        private val elementAdapter: TypeAdapter<JsonElement>) : TypeAdapter<T>() {

        override fun write(writer: JsonWriter, value: T?) {
            delegate.write(writer, value)
        }

        // An empty JSON object is read as null
        override fun read(reader: JsonReader): T? = reader.let {
            // asJsonObject throws IllegalStateException when the value is an array or primitive,
            // so these types must arrive as objects.
            val jObj = elementAdapter.read(it).asJsonObject
            if (jObj.entrySet().isEmpty()) null else delegate.fromJsonTree(jObj)
        }
    }

    class Builder {
        private val types: MutableList<Class<*>> = mutableListOf()
        fun addClass(type: KClass<*>): Builder = addClass(type.java)
        fun addClass(type: Class<*>): Builder {
            // takeUnless yields null when the class is already listed, which skips the add.
            types.takeUnless { types.contains(type) }?.add(type)
            return this
        }

        fun create(): EmptyCheckFactory = EmptyCheckFactory(types)
    }
}
