package tw.com.fenvavik.evrotix.entity.app

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the JSON keys package_name, url and thumbnail onto these fields.
 */
data class PopularApp(override val label: String,
                      @SerializedName("package_name") override val packageName: String,
                      @SerializedName("url") override var downloadUrl: String,
                      @SerializedName("thumbnail") val iconUrl: String): AppLink {

    /**
     * Declared outside the constructor, so equals and hashCode ignore it.
     */
    override var checkSum: String? = null
}
