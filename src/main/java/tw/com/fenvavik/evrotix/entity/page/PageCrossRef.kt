package tw.com.fenvavik.evrotix.entity.page

class PageCrossRef(
	val entity   : PageEntity,
	val menuItems: List<MenuItem>
) {
	/**
	 * Mutates the given items, stamping each with the entity's id.
	 */
	init {
		menuItems.forEach { it.pageId = entity.id }
	}

	fun toData() = PageData(entity.logo, menuItems)
}
