/*
 * Menu entry as displayed: a fixed link tag plus settable title and icon.
 */
package tw.com.fenvavik.evrotix.entity.page

import android.graphics.drawable.Drawable

interface IMenuData {
	val linkTag   : String
	var titleText : String?
	var iconDrawable : Drawable?
}
