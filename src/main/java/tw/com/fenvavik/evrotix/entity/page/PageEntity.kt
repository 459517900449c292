package tw.com.fenvavik.evrotix.entity.page

data class PageEntity(var id: Long = 0,
                      val logo: LogoItem? = null) {
	/**
	 * Only the logo is copied; id stays 0 and menus are dropped.
	 */
	constructor(data: PageData) : this(logo = data.logo)
}
