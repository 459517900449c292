/*
 * Defines a settings model that exposes the current IP with a change listener, update download and
 * version checks, an update-mode toggle, and posting of system info.
 */
package tw.com.fenvavik.evrotix.model

import tw.com.fenvavik.evrotix.entity.ISystemInfo
import tw.com.fenvavik.evrotix.manager.download.IDownloadHelper

interface SettingModel {

    fun setOnIpChangeListener(listener: OnIpChangeListener)

    val ip: String

    fun downloadUpdate(listener: IDownloadHelper.OnChangeListener)

    fun checkVersion(callback: Callback<String?>)

    var isOriginalMode: Boolean

    fun changeUpdateMode(): Boolean

    /**
     * Returns a Boolean directly and also delivers a message through the callback.
     */
    fun postInfo(callback: (msg: String?) -> Unit): Boolean

    val info: ISystemInfo

    fun stop()

    fun destroy()

    fun interface OnIpChangeListener {

        fun onIpChange(ip: String)

    }
}
