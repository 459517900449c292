/*
 * Room loads a pageData row together with the menuItems rows whose pageId matches its id.
 */
package tw.com.fenvavik.evrotix.entity.page

import androidx.room.Embedded
import androidx.room.Relation

class PageCrossRef(
	@Embedded val entity   : PageEntity,
	@Relation(parentColumn = "id", entityColumn = "pageId") val menuItems: List<MenuItem>
) {
	init {
		menuItems.forEach { it.pageId = entity.id }
	}

	/**
	 * The row id is dropped, since PageData keeps only logo and items.
	 */
	fun toData() = PageData(entity.logo, menuItems)
}
