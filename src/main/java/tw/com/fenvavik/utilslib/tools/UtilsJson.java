/*
 * Wraps org.json parsing so that bad input gives null instead of a checked JSONException.
 */
package tw.com.fenvavik.utilslib.tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class UtilsJson {
	public final static String TAG = UtilsJson.class.getSimpleName();

	public static JSONObject parseJSONObject(String src) {
		try {
			// Null returns null at once. An empty or malformed string fails parsing and also gives
			// null.
			return src != null ? new JSONObject(src) : null;
		} catch (JSONException ex) {
		}
		return null;
	}

	public static JSONArray parseJSONArray(String src) {
		try {
			// Null or empty input skips parsing and returns null.
			if (!Utils.isEmpty(src))
				return new JSONArray(src);
		} catch (JSONException ex) {
		}
		return null;
	}

}
