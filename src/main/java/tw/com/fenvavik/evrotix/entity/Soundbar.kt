/*
 * Holds one device record read from JSON by Gson, with the JSON keys mapped to shorter property
 * names.
 */
package tw.com.fenvavik.evrotix.entity

import com.google.gson.annotations.SerializedName

data class Soundbar(
    @SerializedName("sno") val sn: String,
    @SerializedName("mac") val eth: String?,
    @SerializedName("wmac") val wifi: String,
    @SerializedName("sales_id") val salesId: String,
    @SerializedName("project_id") val projectId: String,
    @SerializedName("exp_date") val expDate: String,
    val status: String,
    val message: String
){
    /**
     * Gson skips this field, and it is true only when status equals "true" in any case.
     */
    @Transient
    val enable = status.toBoolean()
}
