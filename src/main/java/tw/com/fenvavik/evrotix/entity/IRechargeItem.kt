/*
 * Titled entry with an optional code Bitmap and an error flag.
 */
package tw.com.fenvavik.evrotix.entity

import android.graphics.Bitmap

interface IRechargeItem {

    val title: String

    val code: Bitmap?

    val error: Boolean
}
