/*
 * Holds a keyed setting row whose value text is parsed as a JSON object or array.
 */
package tw.com.fenvavik.evrotix.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import tw.com.fenvavik.utilslib.tools.UtilsJson

@Entity
data class CustomTest(
    val type: String,
    @PrimaryKey
    val key: String,
    val value: String,
    @SerializedName("updated_at") val update: String,
) {
    /**
     * The value is parsed again on each access.
     */
    val asJSONObject
        get() = UtilsJson.parseJSONObject(value)

    val asJSONArray
        get() = UtilsJson.parseJSONArray(value)
}
