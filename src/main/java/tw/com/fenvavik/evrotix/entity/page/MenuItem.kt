package tw.com.fenvavik.evrotix.entity.page

import android.graphics.drawable.Drawable

import com.google.gson.annotations.SerializedName

import tw.com.fenvavik.evrotix.constant.Constant

data class MenuItem(override val icon: String?,
                    @SerializedName("name") override val title: String?,
                    override val type: Constant.MenuType,
                    override val tag: String?
) : IMenuItem, IMenuData {
	var id = 0L

	var pageId = 0L

	@Transient override var iconDrawable: Drawable? = null
	/**
	 * With no tag given, this falls back to the menu type's enum name.
	 */
	@Transient override val linkTag: String = tag ?: type.name
	@Transient override var titleText: String? = title

	/**
	 * Builds a type-only item, so linkTag equals the type name and titleText is null.
	 */
	constructor(type: Constant.MenuType) : this(null, null, type, null)
}
