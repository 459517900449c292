/*
 * App version fields plus device strings such as MAC addresses.
 */
package tw.com.fenvavik.evrotix.entity

interface ISystemInfo {

    val versionCode: Int

    val versionName: String

    val androidVer: String

    val macEth: String

    val macWifi: String

    val sn: String

    val androidId: String
}
