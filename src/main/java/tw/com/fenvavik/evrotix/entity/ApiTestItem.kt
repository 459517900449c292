/*
 * Runs a suspending test action on the IO context and keeps its result, a GMT timestamp and a
 * parsed payload. Status is derived from the result on every read. onLoad fills this state,
 * resultData renders the payload as indented text, write2Json adds it to a report object, and
 * reset returns the item to Waiting.
 */
package tw.com.fenvavik.evrotix.entity

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import tw.com.evrotix.coroutineslib.withContextIO
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.api.ApiTester.Status
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.api.SuccessDetail
import tw.com.fenvavik.utilslib.tools.Utils
import tw.com.fenvavik.utilslib.tools.UtilsJson

data class ApiTestItem(
	override val title: String,
	private val action: suspend () -> Result<*>,
) : IApiTestItem {

	override var failedMsg: String? = null

	/**
	 * A null result means Waiting, and any result that is not a Success counts as Fail.
	 */
	override val status: Status
		get() = result?.let {
			if (it is Result.Success) Status.Success else Status.Fail
		} ?: Status.Waiting

	override var result: Result<*>? = null

	override var date: String = ""

	@get:Throws(JSONException::class)
	override val resultData: String?
		get() = when (mJsonType) {
			DataType.None -> null
			DataType.Object -> (mResultData as JSONObject?)?.toString(2)
			DataType.Array -> (mResultData as JSONArray?)?.toString(2)
			DataType.Message -> mResultData?.toString()
		}

	@Throws(JSONException::class)
	override fun write2Json(jObj: JSONObject) {
		// With no result, null is put under the title, which in org.json removes that key.
		jObj.put(
			title,
			result?.let { _ ->
				JSONObject()
					.put("date", date)
					.put("status", status.toString())
					.put("result", mResultData)
			}
		)
	}

	private var mResultData: Any? = null
	private var mJsonType = DataType.None

	suspend fun onLoad() {
		result = withContextIO { action() }
		// Without a tools timestamp, the local GMT date is used, marked with "(s) ".
		date = BaseApp.tools.timestamp?.dateInGMT ?: ("(s) " + Utils.getDateInGMT())
		when (status) {
			Status.Waiting -> {}
			Status.Success -> {
				// Only detailed successes carry a source to parse; others keep the previous data
				if (result !is SuccessDetail<*>) return
				// The source is tried as a JSON object first, then as an array. If neither parses,
				// the data becomes null and the type stays as it was.
				mResultData = (result as SuccessDetail<*>)
					.src
					?.let { UtilsJson.parseJSONObject(it)?.also { mJsonType = DataType.Object } ?: UtilsJson.parseJSONArray(it)?.also { mJsonType = DataType.Array } }
			}
			Status.Fail -> {
				mResultData = (result as Result.Failed?)?.msg
				mJsonType = DataType.Message
			}
		}
	}

	fun reset() {
		result = null
		date = ""
		mResultData = null
		mJsonType = DataType.None
	}

	enum class DataType { None, Object, Array, Message }
}
