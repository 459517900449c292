/*
 * Gson deserializer for IVideoItem that picks the concrete class from the JSON object's keys and
 * hands the element back to the context to deserialize as that class. A "list" key selects
 * VideoCatalog, otherwise a "content" key selects VideoItem; JSON null, or an object with neither
 * key, gives null.
 */
package tw.com.fenvavik.evrotix.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import tw.com.fenvavik.evrotix.entity.video.IVideoItem
import tw.com.fenvavik.evrotix.entity.video.VideoCatalog
import tw.com.fenvavik.evrotix.entity.video.VideoItem

class VideoDeserializer : JsonDeserializer<IVideoItem> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type, context: JsonDeserializationContext
    ): IVideoItem? = when {
        json.isJsonNull -> null

        else -> json.asJsonObject.keySet().run {
            when {
                // "list" is tested first, so an object carrying both keys becomes a VideoCatalog.
                contains("list") -> VideoCatalog::class
                contains("content") -> VideoItem::class
                else -> null
            }
        }?.let { context.deserialize<IVideoItem>(json, it.java) }
    }
}
