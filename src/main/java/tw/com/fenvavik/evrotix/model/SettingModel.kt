package tw.com.fenvavik.evrotix.model

import tw.com.fenvavik.evrotix.entity.ISystemInfo
import tw.com.fenvavik.evrotix.manager.download.IDownloadHelper

interface SettingModel {

    fun setOnIpChangeListener(listener: OnIpChangeListener)

    fun getIp(): String

    fun downloadUpdate(listener: IDownloadHelper.OnChangeListener)

    fun checkVersion(callback: Callback)

    fun isOriginalMode(): Boolean

    fun setOriginalMode(flag: Boolean)

    fun changeUpdateMode(): Boolean

    /**
     * Returns a Boolean and also reports success through the callback; the two values are
     * separate.
     */
    fun postInfo(callback: (success: Boolean) -> Unit): Boolean

    fun getInfo(): ISystemInfo

    fun stop()

    fun destroy()

    /**
     * The listener receives the new IP as a String.
     */
    interface OnIpChangeListener {

        fun onIpChange(ip: String)

    }
}
