package tw.com.fenvavik.evrotix.entity.cs

import android.graphics.Bitmap
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.entity.app.AppLink

@Entity(tableName = "csData")
data class CSData(
    @SerializedName("rcapp_label") override val label: String,
    @SerializedName("rcapp") override val packageName: String,
    @SerializedName("rcapp_url") override val downloadUrl: String,
    @SerializedName("qrcode_type") val codeType: Constant.QrCodeType,
    @SerializedName("qrcode_content") val codeContent: String?,
    @SerializedName("updated_at") val updateAt: String,
    override val message: String?
): AppLink, ICSData {
    /**
     * Transient keeps Gson from reading it, so it stays null.
     */
    @Transient override val checkSum: String? = null
    /**
     * Declared outside the constructor, so equals and hashCode ignore id. It stays 0, so csData
     * holds one row that each insert replaces.
     */
    @PrimaryKey
    var id: Long = 0

    @Transient override var qrCode: Bitmap? = null
}
