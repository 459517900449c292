package tw.com.fenvavik.utilslib.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class UtilsCipher {
	public final static String TAG = UtilsCipher.class.getSimpleName();

	/**
	 * MD5 of the UTF-8 bytes as 32 lowercase hex digits, e.g. "abc" gives
	 * "900150983cd24fb0d6963f7d28e17f72".
	 */
	public static String toMD5(String src) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) sb.append(String.format("%02x", b));
			return sb.toString();
		}
		catch (NoSuchAlgorithmException ex) {
			// Every Java platform must provide MD5.
			throw new IllegalStateException(ex);
		}
	}
}
