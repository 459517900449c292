package tw.com.fenvavik.evrotix.entity.page

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id stays 0, so pageData holds one row that each insert replaces.
 */
@Entity(tableName = "pageData")
data class PageEntity(@PrimaryKey var id: Long = 0,
                      val logo: LogoItem? = null) {
	/**
	 * Only the logo is copied; id stays 0 and menus are dropped.
	 */
	constructor(data: PageData) : this(logo = data.logo)
}
