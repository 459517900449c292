/*
 * Read-only view of one API test for display and reports: its title, derived status, timestamp,
 * result and rendered data, plus writing itself into a JSON report.
 */
package tw.com.fenvavik.evrotix.entity

import org.json.JSONException
import org.json.JSONObject
import tw.com.fenvavik.evrotix.api.ApiTester.Status
import tw.com.fenvavik.evrotix.api.Result

interface IApiTestItem {
	val title: String
	val status: Status
	val date: String
	val failedMsg: String?
	@get:Throws(JSONException::class)
	val resultData: String?
	val result: Result<*>?
	@Throws(JSONException::class)
	fun write2Json(jObj: JSONObject)
}
