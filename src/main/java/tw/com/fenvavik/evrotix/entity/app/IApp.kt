/*
 * Read-only app fields: hot key, optional icon, label and chosen flag.
 */
package tw.com.fenvavik.evrotix.entity.app

import android.graphics.drawable.Drawable

interface IApp{
    val hotKey:Int
    val icon:Drawable?
    val label:String
    val chosen:Boolean
}
