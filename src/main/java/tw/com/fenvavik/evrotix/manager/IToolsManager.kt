/*
 * Exposes device and app facts: screen height and scaling, serial, Android id and release, Wi-Fi
 * and Ethernet MACs with a chosen separator, version name and code, package manager, overlay
 * permission and timestamp.
 */
package tw.com.fenvavik.evrotix.manager

import android.content.pm.PackageManager
import tw.com.fenvavik.evrotix.entity.IBaseTimestamp

interface IToolsManager {

    val screenHeight: Int

    fun scaleHeightByScreen(height: Int): Int

    val sn: String

    suspend fun joinSn(): Any?

    val androidId: String

    val androidRelease: String

    fun getWifiMac(separator: CharSequence = ":"): String?

    fun getEthMac(separator: CharSequence = ":"): String?

    val versionName: String

    val versionCode: Int

    val packageManager: PackageManager

    val canDrawOverlays: Boolean

    val timestamp: IBaseTimestamp?

    interface OnTimestampInitListener {

        fun onInit(timestamp: IBaseTimestamp)
    }
}
