/*
 * Stores a server time paired with a Utils.elapsedTime() reading, so later server time is
 * projected from elapsed time.
 */
package tw.com.fenvavik.evrotix.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import java.util.Calendar

import kotlin.math.roundToLong

import tw.com.fenvavik.utilslib.tools.Utils

@Entity(tableName = "Timestamp")
data class BaseTimestamp(
    val zone: String,
    val time: Double,
    @PrimaryKey
    override val timeMillis: Long,
    override val anchorElapsed: Long,
) : IBaseTimestamp {

    /**
     * Seconds become rounded milliseconds, so 100.2504 gives 100250.
     */
    constructor(src: Src) : this(src.zone, src.time, (src.time * 1000).roundToLong(), Utils.elapsedTime())

    /**
     * With timeMillis 100250 and 500 elapsed since the anchor, this gives 100750.
     */
    override val currentMillis: Long
        get() = timeMillis + Utils.elapsedTime() - anchorElapsed

    /**
     * A formatting failure yields an empty string.
     */
    override val dateInGMT: String
        get() = Calendar.getInstance().run {
            runCatching {
                timeInMillis = currentMillis
                Utils.formatToGMT8(this)
            }.getOrNull()
        } ?: ""

    data class Src(
        @SerializedName("ZONE") val zone: String,
        val time: Double,
    )
}
