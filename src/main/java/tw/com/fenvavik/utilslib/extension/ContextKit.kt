/*
 * Lets a Context get a resource's TypedValue via Utils.getDimensionValue.
 */
package tw.com.fenvavik.utilslib.extension

import android.content.Context
import android.util.TypedValue
import tw.com.fenvavik.utilslib.tools.Utils

fun Context.getDimensionValue(resId: Int): TypedValue = Utils.getDimensionValue(this, resId)
