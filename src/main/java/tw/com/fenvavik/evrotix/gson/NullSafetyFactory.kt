/*
 * Gson factory that rejects objects whose non-nullable Kotlin properties were left null after
 * reflective deserialization. create picks the registered classes that match the requested type:
 * the exact class, else its direct superclass, else the registered interfaces it directly
 * implements. It then gathers their non-nullable member properties and wraps the delegate adapter.
 * On read, the wrapper parses to a JsonElement, lets the delegate build the object, then checks
 * each gathered property; a null property or any other exception is printed and turned into a null
 * result instead of being thrown.
 */
package tw.com.fenvavik.evrotix.gson

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.util.LinkedHashSet
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties

class NullSafetyFactory(private val types: Collection<KClass<*>>) : TypeAdapterFactory {

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        val delegate = gson.getDelegateAdapter(this, type)
        return type.rawType
            .let { mutableListOf<KClass<*>>().apply {
                // Match the exact class first, then its superclass, then any registered interface
                types.firstOrNull { it.java == type.rawType }?.let { add(it) }
                    ?: types.firstOrNull { it.java == type.rawType.superclass }?.let { add(it) }

                // Interfaces are looked at only when neither the class nor its superclass is
                // registered, and only those declared directly on the raw class.
                if (isEmpty()) {
                    type.rawType.interfaces
                        .let { interfaces ->
                            addAll(types
                                .filter { it.java.isInterface && interfaces.contains(it.java) })
                        }
                }
            } }
            .takeIf { it.isNotEmpty() }
            ?.let {
                val elementAdapter = gson.getAdapter(JsonElement::class.java)
                val nonNullablePro = it.flatMap { type -> type.memberProperties }.distinct()
                    .filterNot { property -> property.returnType.isMarkedNullable }
                // nullSafe answers JSON null itself, so the wrapper only ever sees non-null input.
                NullSafetyTypeAdapter(delegate, elementAdapter, nonNullablePro).nullSafe()
            }
            ?: delegate
    }

    inner class NullSafetyTypeAdapter<T>(
        private val delegate: TypeAdapter<T>,
        private val elementAdapter: TypeAdapter<JsonElement>,
        private val nonNullProperty: Collection<KProperty1<out Any, *>>) : TypeAdapter<T>() {

        override fun write(writer: JsonWriter, value: T?) = delegate.write(writer, value)

        override fun read(reader: JsonReader): T? {
            try {
                val jObj = elementAdapter.read(reader).asJsonObject
                val output = delegate.fromJsonTree(jObj) ?: return null

                for (property in nonNullProperty) {
                    @Suppress("UNCHECKED_CAST")
                    if ((property as KProperty1<Any, *>).get(output) == null) {
                        val name = output::class.java.name
                        throw IOException("There is a value of nonNull property is null in $name")
                    }
                }
                return output
            } catch (e: Exception) {
                System.err.println(e)
                return null
            }
        }
    }

    class Builder {
        /**
         * The set drops repeated registrations of the same class.
         */
        private val mTypes = LinkedHashSet<KClass<*>>()
        fun addClass(type: KClass<*>): Builder {
            mTypes.add(type)
            return this
        }

        fun create(): NullSafetyFactory {
            return NullSafetyFactory(mTypes)
        }
    }
}
