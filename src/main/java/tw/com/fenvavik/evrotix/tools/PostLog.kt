/*
 * Builds log entries and sends them through the API model, returning failure text instead of
 * throwing. getItem packs the message, plus an optional throwable's stack trace, into a LogItem.
 * post sends that item and turns the result into a nullable error message. When their backing
 * fields are null, the API and tools fall back to shared instances.
 */
package tw.com.fenvavik.evrotix.tools

import org.json.JSONArray
import org.json.JSONObject

import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.api.ApiModel
import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.entity.LogItem
import tw.com.fenvavik.evrotix.manager.IToolsManager
import tw.com.fenvavik.utilslib.tools.LogUtils

object PostLog {
    private val TAG = PostLog::class.java.simpleName

    private var mApi: IApiModel? = null
    val api: IApiModel
        get() = mApi ?: ApiModel.getInstance()

    private var mTools: IToolsManager? = null
    val tools: IToolsManager
        get() = mTools ?: BaseApp.getTools()

    fun getItem(action: String, data: String, tr: Throwable? = null): LogItem {
        if (tr == null) return LogItem(action, data, tools)
        // Tabs are replaced before the trace is split, so each trace line becomes one JSON string
        // with no tab characters.
        val error = LogUtils.getStackTraceString(tr).replace("\t", " __ ").lines()
        val logs = JSONArray()
        error.forEach {
            logs.put(JSONObject.wrap(it))
        }
        val items = JSONObject()
            .put("data", data)
            .put("error", logs)
        return LogItem(action, items.toString(), tools)
    }

    suspend fun i(msg: String): String? {
        return post(getItem("Info", msg))
    }

    /**
     * Returns null unless the result is Result.Failed, in which case it returns that message; if
     * the call throws, it returns the exception message, or toString when the message is null.
     */
    suspend fun post(item: LogItem): String? {
        return try {
            when (val result = api.postMessage(item)) {
                is Result.Failed -> result.msg
                else -> null
            }
        } catch (e: Exception) {
            e.message ?: e.toString()
        }
    }
}
