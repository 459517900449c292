package tw.com.fenvavik.utilslib.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public abstract class UtilsNet {
	public final static String TAG = UtilsNet.class.getSimpleName();

	// Manager
	public static WifiManager getWifiManager(Context ctx) {
		// The application context avoids leaking an activity through the Wi-Fi service.
		return (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public static ConnectivityManager getConnManager(Context ctx) {
		return (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	// Status
	@SuppressWarnings("deprecation")
	public static boolean isNetworkConnected(Context ctx) {
		// No active network counts as not connected.
		NetworkInfo info = getConnManager(ctx).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// Interface
	public static List<NetworkInterface> getNetworkInterfaces() {
		try {
			// getNetworkInterfaces gives null when the device has no interface at all.
			Enumeration<NetworkInterface> list = NetworkInterface.getNetworkInterfaces();
			return list != null ? Collections.list(list) : new ArrayList<>();
		}
		catch (SocketException ex) {
			Log.w(TAG, "getNetworkInterfaces() failed, e: " + ex);
			return new ArrayList<>();
		}
	}

	/**
	 * The first address that is not a loopback one, e.g. "192.168.1.20"; an IPv6 address is
	 * returned without its zone suffix and in upper case. Null when no interface has one.
	 */
	public static String getIPAddress(boolean useIPv4) {
		for (NetworkInterface intf : getNetworkInterfaces()) {
			for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
				if (addr.isLoopbackAddress()) continue;
				String sAddr = addr.getHostAddress();
				if (sAddr == null) continue;
				boolean isIPv4 = addr instanceof Inet4Address;
				if (useIPv4) {
					if (isIPv4) return sAddr;
				}
				else if (!isIPv4) {
					int delim = sAddr.indexOf('%');
					return (delim < 0 ? sAddr : sAddr.substring(0, delim)).toUpperCase();
				}
			}
		}
		return null;
	}
}
