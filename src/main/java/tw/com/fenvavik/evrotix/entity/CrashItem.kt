/*
 * Captures a throwable and renders its stack trace as JSON, one array entry per line under error.
 */
package tw.com.fenvavik.evrotix.entity

import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

import tw.com.fenvavik.utilslib.format
import tw.com.fenvavik.utilslib.tools.LogUtils

class CrashItem(val throwable: Throwable) {
    val date = Calendar.getInstance().format("yyyy-MM-dd HH:mm:ss.SSS")

    val stackTraceString: String by lazy {
        LogUtils.getStackTraceString(throwable)
    }

    fun toString(indentSpaces: Int): String {
        // Tabs become " __ " so indentation stays visible inside each JSON string.
        val lines = stackTraceString.replace("\t", " __ ").lines()
        val array = JSONArray().apply {
            lines.forEach {
                put(JSONObject.wrap(it))
            }
        }
        // This date is taken at render time, not the date stored at creation.
        val output = JSONObject()
            .put("date", Calendar.getInstance().format("yyyy-MM-dd HH:mm:ss.SSS"))
            .put("error", array)
        return output.toString(indentSpaces)
    }

    override fun toString(): String {
        return toString(0)
    }
}
