package tw.com.fenvavik.utilslib.extension

import org.json.JSONObject

/**
 * @param indentSpaces 未指定時使用預設值 2
 * @return null 若 toString() 時發生意外
 */
fun JSONObject.tryString(indentSpaces: Int = 2): String? = try {
    toString(indentSpaces)
} catch (thr: Throwable) {
    // Any Throwable, not only JSONException, becomes null instead of propagating.
    null
}
