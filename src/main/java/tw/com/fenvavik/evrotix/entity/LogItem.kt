/*
 * Holds one log record for Gson, whose annotated fields use their SerializedName keys, and fills
 * it from the current time and the app and device details an IToolsManager reports.
 */
package tw.com.fenvavik.evrotix.entity

import com.google.gson.annotations.SerializedName

import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.manager.IToolsManager

/**
 * The primary constructor sets every field as given; only the secondary one reads the clock.
 */
data class LogItem(
    val timestamp: Long,
    @SerializedName("version_code")
    val versionCode: Int,
    @SerializedName("version_name")
    val versionName: String,
    @SerializedName("android")
    val sdk: String,
    @SerializedName("mac_eth")
    val eth: String?,
    @SerializedName("mac_wifi")
    val wifi: String,
    val sn: String?,
    @SerializedName("android_id")
    val androidId: String?,
    val action: String,
    val data: String
) {
    /**
     * Reads every device field from tools, BaseApp.tools by default; a null Wi-Fi MAC becomes
     * "unknown", while eth, sn and androidId may stay null.
     */
    constructor(action: String, data: String, tools: IToolsManager = BaseApp.tools) : this(
        timestamp = System.currentTimeMillis(),
        versionCode = tools.versionCode,
        versionName = tools.versionName,
        sdk = tools.androidRelease,
        eth = tools.getEthMac(),
        wifi = tools.getWifiMac() ?: "unknown",
        sn = tools.sn,
        androidId = tools.androidId,
        action = action,
        data = data
    )

    companion object {
        const val START  = "Start"
        const val TEST   = "Test"
        const val INFO   = "Info"
        const val WARN   = "Warn"
        const val ERROR  = "Error"
        const val DEBUG  = "Debug"
        const val VERBOSE = "Verbose"
    }
}
