/*
 * Read-only app identity: label, package name and an optional icon.
 */
package tw.com.fenvavik.evrotix.entity.app

import android.graphics.drawable.Drawable

interface IAppItem{
    val label:String
    val packageName:String
    val icon: Drawable?
}
