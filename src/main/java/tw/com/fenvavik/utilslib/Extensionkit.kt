/*
 * Single-expression extension helpers wrapping fragment, formatting, keyboard and package calls.
 */
package tw.com.fenvavik.utilslib

import android.app.Activity
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import tw.com.fenvavik.utilslib.tools.UtilsScreen

/**
 * Pops every entry, including the first, and returns the manager for chaining.
 */
fun FragmentManager.clearBackStack() = apply { if (0 < backStackEntryCount) popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE) }

/**
 * E.g. bytes 0x0a and 0xff with separator ":" give "0a:ff".
 */
fun ByteArray.toHex(separator: CharSequence = "") = joinToString(separator) { "%02x".format(it) }

fun String.addSuffix(suffix: CharSequence) = if (endsWith(suffix)) this else "$this$suffix"

fun Activity.hideKeyboard() = UtilsScreen.hideKeyboard(this)

/**
 * Any throwable counts as absent, not only name-not-found.
 */
fun PackageManager.isPackageExists(packageName: String) = try {
    getPackageInfo(packageName, 0)
    true
} catch (ex: Throwable) {
    false
}

fun Calendar.format(pattern: String, locale: Locale = Locale.getDefault()) =
    SimpleDateFormat(pattern, locale).run {
        // Copies the calendar's zone so the output matches its fields rather than the default
        // zone.
        timeZone = this@format.timeZone
        format(time)
    }
