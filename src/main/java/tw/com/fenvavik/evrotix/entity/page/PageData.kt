/*
 * Page payload from JSON: an optional logo and the menus list.
 */
package tw.com.fenvavik.evrotix.entity.page

import com.google.gson.annotations.SerializedName

data class PageData(val logo: LogoItem?, @SerializedName("menus") val menuItems: List<MenuItem>)
