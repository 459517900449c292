/*
 * Declares read-write settings for boot time and version, registration, crash logs, Wi-Fi, update
 * versions, expiry, check ticks and page flags, plus helpers that append a crash log or mark a
 * version done.
 */
package tw.com.fenvavik.evrotix.manager

interface ISharedPreferences {

    var isRecommended: Boolean

    var lastBootTime: Long

    var lastBootVersion: Int

    var registerConfig: String?

    var crashLogs: Set<String>?

    var wlan: String?

    fun putCrashLog(log: String)

    var updateVers: Set<String>?

    fun doneVer(code: Int)

    var expiryDate: String?

    var realDatabase: Boolean

    var checkTempTicks: Long

    var checkVideoTicks: Long

    var checkRecommend: Boolean

    var ignoreOneClickSet: Set<String>?

    var isVoicePageOpened: Boolean

    var isAutoStart: Boolean
}
