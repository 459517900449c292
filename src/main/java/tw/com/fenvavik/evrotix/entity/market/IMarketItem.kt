/*
 * Common shape of a listed market app, with a settable ignore flag.
 */
package tw.com.fenvavik.evrotix.entity.market

import android.graphics.drawable.Drawable

interface IMarketItem {
    val label: String
    val packageName: String
    var icon: Drawable?
    val isIgnore: Boolean
}
