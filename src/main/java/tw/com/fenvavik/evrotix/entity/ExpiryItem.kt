/*
 * Maps a device's serial number, MAC addresses, expiry text and QR url into a row keyed by serial
 * number.
 */
package tw.com.fenvavik.evrotix.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import java.util.Date

@Entity
data class ExpiryItem(
    @PrimaryKey @ColumnInfo(defaultValue = "") @SerializedName("serialno") val sn: String,
    @SerializedName("ether_mac") val eth: String?,
    @SerializedName("wifi_mac") val wifi: String?,
    @SerializedName("expire_date") val expiry: String?,
    @SerializedName("qrcode") override val url: String?,
) : IExpiryItem {
    /**
     * Room ignores this field, so it is null on each load.
     */
    @Ignore
    override var expiryDate: Date? = null

    /**
     * Blank or missing expiry text means no expiry.
     */
    override val hasExpiry: Boolean
        get() = !expiry.isNullOrBlank()
}
