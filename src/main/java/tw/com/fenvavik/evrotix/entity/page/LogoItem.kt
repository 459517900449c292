/*
 * Logo media item read through Gson, where the JSON keys image and link_url fill content and url;
 * type is always image.
 */
package tw.com.fenvavik.evrotix.entity.page

import android.graphics.drawable.Drawable

import com.google.gson.annotations.SerializedName

import tw.com.fenvavik.evrotix.entity.IMediaItem

data class LogoItem(val name: String,
                    @SerializedName("image") override val content: String,
                    @SerializedName("link_url") override val url: String?,
                    val status: Boolean
                    ) : IMediaItem {
	override val type: String = "image"

	/**
	 * Gson skips transient fields, so the drawable stays null until code sets it.
	 */
	@Transient
	var drawable: Drawable? = null
}
