/*
 * Menu entry as parsed: optional tag, title and icon strings, plus a menu type.
 */
package tw.com.fenvavik.evrotix.entity.page

import tw.com.fenvavik.evrotix.constant.Constant

interface IMenuItem {
	val tag  : String?
	val title: String?
	val icon : String?
	val type : Constant.MenuType
}
