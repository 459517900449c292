package tw.com.fenvavik.utilslib.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class UtilsScreen {
	public final static String TAG = UtilsScreen.class.getSimpleName();

	// Fields; read once from the system metrics when the class loads.
	public static final int screenWidth = getDisplayMetrics().widthPixels;
	public static final int screenHeight = getDisplayMetrics().heightPixels;

	public static final Pattern DIMENSION = Pattern.compile("\\s*(-?[0-9]*\\.?[0-9]+)\\s*([a-zA-Z]*)\\s*");

	// Static
	public static DisplayMetrics getDisplayMetrics() {
		return Resources.getSystem().getDisplayMetrics();
	}

	public static Integer getScreenHeight() {
		return screenHeight;
	}

	/**
	 * Converts [value] in [unit] (TypedValue.COMPLEX_UNIT_*) to pixels with the system metrics.
	 */
	public static float applyDimension(int unit, float value) {
		return TypedValue.applyDimension(unit, value, getDisplayMetrics());
	}

	/**
	 * Converts a dimension text such as "10dp", "12sp" or "3px" to pixels. A number without unit
	 * is taken as pixels. Unknown units and malformed text throw IllegalArgumentException.
	 */
	public static float applyDimension(String dimension) {
		Matcher m = DIMENSION.matcher(dimension);
		if (!m.matches()) throw new IllegalArgumentException("Invalid dimension: " + dimension);
		float value = Float.parseFloat(m.group(1));
		String unit = m.group(2).toLowerCase(Locale.ROOT);
		switch (unit) {
			case "":
			case "px": return applyDimension(TypedValue.COMPLEX_UNIT_PX, value);
			case "dp":
			case "dip": return applyDimension(TypedValue.COMPLEX_UNIT_DIP, value);
			case "sp": return applyDimension(TypedValue.COMPLEX_UNIT_SP, value);
			case "pt": return applyDimension(TypedValue.COMPLEX_UNIT_PT, value);
			case "in": return applyDimension(TypedValue.COMPLEX_UNIT_IN, value);
			case "mm": return applyDimension(TypedValue.COMPLEX_UNIT_MM, value);
			default: throw new IllegalArgumentException("Unknown unit: " + dimension);
		}
	}

	/**
	 * @return true if the soft keyboard was shown and is now hidden
	 */
	public static boolean hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) view = activity.getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
