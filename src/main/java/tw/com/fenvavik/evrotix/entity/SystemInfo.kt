/*
 * Gathers app version, both MAC addresses, Android release, serial and Android ID into one
 * ISystemInfo value.
 */
package tw.com.fenvavik.evrotix.entity

import tw.com.fenvavik.evrotix.manager.IToolsManager

data class SystemInfo(
    override val versionCode: Int,
    override val versionName: String,
    override val macWifi: String,
    override val macEth: String,
    override val androidVer: String,
    override val sn: String,
    override val androidId: String
) : ISystemInfo {

    /**
     * Reads every value from the tools manager, and a null Wi-Fi or Ethernet MAC becomes an empty
     * string.
     */
    constructor(tools: IToolsManager): this(
        tools.versionCode,
        tools.versionName,
        tools.getWifiMac() ?: "",
        tools.getEthMac() ?: "",
        tools.androidRelease,
        tools.sn,
        tools.androidId
    )
}
