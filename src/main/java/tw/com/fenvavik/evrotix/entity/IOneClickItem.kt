/*
 * Labelled entry whose nullable Drawable icon callers may reassign.
 */
package tw.com.fenvavik.evrotix.entity

import android.graphics.drawable.Drawable

interface IOneClickItem {

    val label: String

    var icon: Drawable?
}
