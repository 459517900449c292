/*
 * Provides a static logging helper that writes to Android's Log at a chosen priority and also
 * forwards each message to one optional global listener. Every level method goes into the
 * synchronized println. println splits long messages into pieces before printing, then hands the
 * unsplit text to the listener.
 */
package tw.com.fenvavik.utilslib.tools;

import android.util.Log;

public abstract class LogUtils {

	// Fields
	public final static String CLASS_NAME = LogUtils.class.getName();
	/**
	 * Shared by the whole process. setOnLogListener refuses to replace it once it is non-null.
	 */
	public static OnLogListener listener = null;


	public static void d(String tag, String msg) {
		println(Log.DEBUG, tag, msg);
	}

	public static void i(String tag, String msg) {
		println(Log.INFO, tag, msg);
	}

	public static void w(String tag, String msg) {
		println(Log.WARN, tag, msg);
	}

	public static void e(String tag, String msg) {
		println(Log.ERROR, tag, msg);
	}

	public synchronized static void println(int priority, String tag, String msg) {
		// Splits the text into 3072-character pieces: a 7000-character message prints as 3072,
		// 3072 and 856 characters, with each piece after the first prefixed by "->". msg must not
		// be null, since chunking reads its length.
		String[] msgs = Utils.chunk(msg, 3 * 1024);
		for (int i = 0; i < msgs.length; i++) {
			Log.println(priority, tag, (i > 0 ? "-> " : "") + msgs[i]);
		}
		try {
			// The listener gets the original whole message, and any exception it throws is
			// swallowed so logging never fails the caller.
			if (listener != null)
				listener.onLog(priority, tag, msg);
		}
		catch (Exception ex) {
		}
	}

	public static String getStackTraceString(Throwable tr) {
		return Log.getStackTraceString(tr);
	}

	/**
	 * Only one listener may ever be installed. A second non-null install throws, while installing
	 * null when none is set leaves it unset.
	 */
	public static void setOnLogListener(OnLogListener listener) {
		if (LogUtils.listener != null) {
			throw new IllegalStateException("Log listener already set");
		}
		LogUtils.listener = listener;
	}

	public interface OnLogListener {
		void onLog(int priority, String tag, String msg);
	}

}
