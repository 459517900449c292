/*
 * Holds a named media entry with a type, content and optional url, and converts it to and from
 * JSON with kotlinx serialization. The nested Converter uses the default Json instance for both
 * single items and lists, so a decoded item never carries a drawable.
 */
package tw.com.fenvavik.evrotix.entity

import android.graphics.drawable.Drawable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

@Serializable
data class MediaItem(
    val name: String?,
    override var type: String,
    override var content: String,
    override var url: String? = null
) : IMediaItem {
    /**
     * Not serialized by kotlinx or Gson, so a decoded item always has a null drawable until it is
     * set again.
     */
    @Transient @kotlin.jvm.Transient
    var drawable: Drawable? = null

    class Converter {
        fun toItem(json: String?): MediaItem? {
            // A null argument returns null without parsing. The nullable serializer also turns a
            // literal JSON null into a null item.
            return json?.let { Json.decodeFromString(MediaItem.serializer().nullable, it) }
        }

        fun toList(json: String): List<MediaItem> {
            return Json.decodeFromString(ListSerializer(MediaItem.serializer()), json)
        }

        fun toJSON(item: MediaItem?): String? {
            return item?.let { Json.encodeToString(MediaItem.serializer(), it) }
        }

        fun toJSON(data: List<MediaItem>): String {
            return Json.encodeToString(ListSerializer(MediaItem.serializer()), data)
        }
    }
}
