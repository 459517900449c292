/*
 * Builds the whole loading layout once, at construction: a padded horizontal row with the spinner
 * first and the text view after it.
 */
package tw.com.fenvavik.utilslib.widget

import android.app.Dialog
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import kotlin.math.roundToInt
import tw.com.fenvavik.utilslib.tools.UtilsScreen

/**
 * A small dialog with a spinning progress bar and an optional text beside it. It stays cancelable
 * unless setCancelable(false) is called.
 */
open class BaseLoadingDialog(context: Context) : Dialog(context) {

    /**
     * Declared before init, so it already exists when init adds it to the row.
     */
    private val textView = TextView(context)

    init {
        // Must come before setContentView, since a window feature can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 16dp is converted with the system metrics and rounded, e.g. 32 pixels at density 2. It
        // is used as the padding and as the text's start margin.
        val padding = UtilsScreen.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f).roundToInt()
        setContentView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(textView, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { marginStart = padding })
        })
    }

    /**
     * Until this is called the text view is empty, so the row shows only the spinner.
     */
    fun setText(@StringRes resId: Int) = textView.setText(resId)
}
