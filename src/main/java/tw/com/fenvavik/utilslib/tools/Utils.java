/*
 * Collects static helpers: permission and network checks, wall-clock and monotonic timeouts,
 * package version lookup, resource and string helpers, a reflective system-property read,
 * detection of whether the process is in the foreground, and date formatting with a fixed GMT+8
 * offset. The date helpers all end in the Date-based tryFormatDate. getProcessImportance uses the
 * generic find with an IPredicate to pick this process out of the running-process list.
 */
package tw.com.fenvavik.utilslib.tools;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class Utils {

	public static final String TAG = Utils.class.getSimpleName();
	public static int buildDebug = -1;

	// Static
	public static boolean minSdkVersion(int version) {
		return Build.VERSION.SDK_INT >= version;
	}

	public static boolean checkPermission(Context ctx, String[] permissions) {
		// Below API 23 permissions are granted at install time, so the loop is skipped and the
		// method returns true. An empty array also returns true.
		if (minSdkVersion(Build.VERSION_CODES.M)) {
			for (String p : permissions) {
				int permissionState = ContextCompat.checkSelfPermission(ctx, p);
				if (permissionState != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	// Network
	public static boolean isOnline(Context ctx) {
		return UtilsNet.isNetworkConnected(ctx);
	}

	// Time
	public static long getCurrentMillis() {
		return System.currentTimeMillis();
	}

	public static long elapsedTime() {
		return SystemClock.elapsedRealtime();
	}

	public static boolean isTimeout(long time, long timeout) {
		// Measured against the wall clock, so time must come from getCurrentMillis, and changing
		// the device clock shifts the result. For example, time 1000 with timeout 500 is true once
		// the current time passes 1500.
		return getCurrentMillis() - time > timeout;
	}

	public static boolean checkTimeout(long tick, long timeout) {
		// Uses the monotonic elapsed clock, so tick must come from elapsedTime. A negative tick is
		// treated as never started and counts as already timed out.
		if (tick < 0) return true;
		return elapsedTime() - tick > timeout;
	}

	public static void sleep(long millies) {
		// An interrupt ends the sleep early and is swallowed, so the caller cannot tell a full
		// sleep from a cut-short one.
		try { Thread.sleep(millies); }
		catch (InterruptedException ignored) {}
	}

	// Version
	public static String getVersionName(Context ctx) {
		PackageInfo pInfo = getPackageInfo(ctx);
		return pInfo != null ? pInfo.versionName : null;
	}

	public static int getVersionCode(Context ctx) {
		PackageInfo pInfo = getPackageInfo(ctx);
		// Returns 0 when package info cannot be found, while getVersionName returns null in that
		// case.
		return pInfo != null ? pInfo.versionCode : 0;
	}

	public static PackageInfo getPackageInfo(Context ctx) {
		try {
			// Queries this app's own package with no extra flags. A missing package becomes null
			// rather than an exception.
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException ex) {
			return null;
		}
	}

	// Resource
	public static TypedValue getDimensionValue(Context ctx, int id) {
		try {
			TypedValue typedValue = new TypedValue();
			// The true flag resolves resource references down to the final value. A missing id
			// returns null instead of throwing.
			ctx.getResources().getValue(id, typedValue, true);
			return typedValue;
		}
		catch (Resources.NotFoundException ex) {
			return null;
		}
	}

	// String izing
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	/**
	 * str must be non-null and width positive. "abcdefg" with width 3 gives "abc", "def", "g".
	 * "abcdef" gives "abc", "def", with no empty tail. An empty string still yields one empty
	 * element, because the list is never returned empty.
	 */
	public static String[] chunk(String str, int width) {
		ArrayList<String> list = new ArrayList<String>();
		while (str.length() > width) {
			list.add(str.substring(0, width));
			str = str.substring(width);
		}
		if (list.size() == 0 || str.length() > 0) {
			list.add(str);
		}
		String[] output = new String[list.size()];
		return list.toArray(output);
	}

	/**
	 * Repeats the fixed character sequence until it has at least len characters, then cuts to
	 * exactly len. A len of 0 gives an empty string, and a negative len makes substring throw.
	 */
	public static String getChineseString(int len) {
		String names = "零壹貳參肆伍陸柒捌玖拾中文字體";
		StringBuilder buff = new StringBuilder(names);
		while (buff.length() < len)
			buff.append(names);
		return buff.substring(0, len);
	}

	// system property
	public static String getSystemProperty(Context context, String pPropertyName)
			throws ClassNotFoundException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		Class<?> systemPropertiesClass;
		Method methodGet;
		Context appContext = context.getApplicationContext();
		// android.os.SystemProperties is not public API, so it is loaded through the app's class
		// loader and its static get is called by reflection. Every reflective failure goes to the
		// caller through the declared exceptions.
		systemPropertiesClass = appContext.getClassLoader().loadClass("android.os.SystemProperties");
		methodGet = systemPropertiesClass.getMethod("get", String.class);
		return (String) methodGet.invoke(systemPropertiesClass, pPropertyName);
	}

	// Process
	public static int getProcessImportance(Context ctx) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager)
			ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list =
			am.getRunningAppProcesses();
		// A null process list, or no entry with this process's pid, is reported as
		// IMPORTANCE_GONE.
		if (list == null) return ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE;
		ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo)
			find(list, o -> ((ActivityManager.RunningAppProcessInfo) o).pid == pid);
		return info != null ? info.importance : ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE;
	}

	public static boolean isAppForeground(Context ctx) {
		KeyguardManager km = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
		// Counts as foreground only when the screen is not locked and this process is ranked
		// IMPORTANCE_FOREGROUND.
		return !km.isKeyguardLocked()
			&& getProcessImportance(ctx) == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	}

	// GMT+8 Date
	public static String getDateInGMT() {
		return formatDateInGMT(new Date());
	}

	public static String formatDateInGMT(final Date now) {
		// GMT+8 is a fixed offset, so the result does not follow the device's time zone.
		return tryFormatDate(now, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("GMT+8"));
	}

	public static String tryFormatDate(Date date, String pattern, TimeZone timeZone) {
		try {
			// A new SimpleDateFormat is built on each call because instances are not thread-safe
			// to share. A null time zone keeps the default zone.
			SimpleDateFormat output = new SimpleDateFormat(pattern, Locale.getDefault());
			if (timeZone != null)
				output.setTimeZone(timeZone);
			return output.format(date);
		}
		catch (Exception e) {
			Log.w(TAG, "tryFormatDate() failed, e: " + e);
			// Any formatting failure, including a null date or a bad pattern, is logged and
			// becomes an empty string rather than an exception.
			return "";
		}
	}

	public static String formatToGMT8(Calendar calendar) {
		return tryFormatDate(calendar, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("GMT+8"));
	}

	public static String tryFormatDate(Calendar calendar, String pattern, TimeZone timeZone) {
		// The calendar is read before the guarded call, so a null calendar throws here instead of
		// returning an empty string.
		return tryFormatDate(calendar.getTime(), pattern, timeZone);
	}

	/**
	 * Returns the first element the predicate accepts, in iteration order. A null result means
	 * either no match or a matching element that was itself null.
	 */
	public static Object find(Collection<?> c, IPredicate f) {
		for (Object element : c) {
			if (f.onPredicate(element)) return element;
		}
		return null;
	}

	// Declare
	public interface IPredicate {
		boolean onPredicate(Object element);
	}
}
