package tw.com.fenvavik.evrotix.entity.page

import android.graphics.drawable.Drawable
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import tw.com.fenvavik.evrotix.constant.Constant

/**
 * Rows belong to the pageData row of their pageId and go with it when it is replaced.
 */
@Entity(
	tableName = "menuItems",
	foreignKeys = [ForeignKey(entity = PageEntity::class, parentColumns = ["id"], childColumns = ["pageId"], onDelete = ForeignKey.CASCADE)],
	indices = [Index("pageId")]
)
data class MenuItem(override val icon: String?,
                    @SerializedName("name") override val title: String?,
                    override val type: Constant.MenuType,
                    override val tag: String?
) : IMenuItem, IMenuData {
	@PrimaryKey(autoGenerate = true)
	var id = 0L

	var pageId = 0L

	@Transient override var iconDrawable: Drawable? = null
	/**
	 * With no tag given, this falls back to the menu type's enum name.
	 */
	override val linkTag: String get() = tag ?: type.name
	/**
	 * Falls back to a non-blank title, also for items whose parser skipped the initialisers.
	 */
	@Transient override var titleText: String? = null
		get() = field ?: title?.takeUnless { it.isBlank() }

	/**
	 * Builds a type-only item, so linkTag equals the type name and titleText is null.
	 */
	@Ignore
	constructor(type: Constant.MenuType) : this(null, null, type, null)
}
