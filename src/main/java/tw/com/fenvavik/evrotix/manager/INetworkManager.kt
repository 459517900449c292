/*
 * Reports network mode, connection, address, SSID and Wi-Fi state, and lets listeners be added or
 * removed for changes that deliver SSID, address and mode together.
 */
package tw.com.fenvavik.evrotix.manager

import tw.com.fenvavik.evrotix.constant.Constant

interface INetworkManager {

    val mode: Constant.NetworkMode

    val isConnected: Boolean

    val addr: String

    val ssid: String

    val isWifiEnable: Boolean

    val hasWifiConfigured: Boolean

    fun addOnNetworkChangeListener(listener: OnNetworkChangeListener)

    fun removeOnNetworkChangeListener(listener: OnNetworkChangeListener)

    fun interface OnNetworkChangeListener {
        fun onChange(ssid: String, addr: String, mode: Constant.NetworkMode)
    }
}
