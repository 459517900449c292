/*
 * Stores a voice keyword as a Room row in table Voice, keyed by the keyword, with the app package
 * it opens and that app's download link and checksum.
 */
package tw.com.fenvavik.evrotix.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

import tw.com.fenvavik.evrotix.entity.app.IAppLink

@Entity(tableName = "Voice")
data class VoiceItem(
    @PrimaryKey @SerializedName("keywords") override val keyword: String,
    override var label: String? = null,
    @SerializedName("package") override val packageName: String? = null
): IVoiceItem, IAppLink {

    /**
     * Body properties stay out of the data-class equals, hashCode and copy.
     */
    @SerializedName("link_url")
    override var downloadUrl: String? = null
    override var checkSum: String? = null
    var id: Long = 0L
    override var isSelected: Boolean = false
    var isUsed: Boolean = false

    fun checkLink(link: IAppLink): Boolean {
        // Two null package names also match, and a different package returns false with nothing
        // changed.
        if(packageName == link.packageName) {
            var changed = downloadUrl != link.downloadUrl
            if(changed) {
                downloadUrl = link.downloadUrl
            }

            val checkSumChanged = checkSum != link.checkSum
            changed = changed || checkSumChanged
            if(checkSumChanged) {
                checkSum = link.checkSum
            }
            // A new checksum with the same URL still returns true.
            return changed
        }
        return false
    }
}
