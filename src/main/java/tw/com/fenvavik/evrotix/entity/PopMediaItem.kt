/*
 * Describes one entry with type, content and optional update text; Converter turns a JSON array
 * string into a list of entries and back with kotlinx.serialization.
 */
package tw.com.fenvavik.evrotix.entity

import android.graphics.drawable.Drawable
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@Serializable
data class PopMediaItem(
    val type: String,
    val content: String,
    @SerializedName("updated_at") val update: String?
) {
    /**
     * Skipped by both kotlinx and JVM serialization, so after decoding it is null until set again.
     */
    @Transient @kotlin.jvm.Transient
    var drawable: Drawable? = null

    class Converter {
        fun toList(json: String): List<PopMediaItem> {
            return Json.decodeFromString(ListSerializer(serializer()), json)
        }

        fun toJSON(data: List<PopMediaItem>): String {
            return Json.encodeToString(ListSerializer(serializer()), data)
        }
    }
}
