package tw.com.fenvavik.evrotix.model

import tw.com.fenvavik.evrotix.entity.app.AppLink
import tw.com.fenvavik.evrotix.entity.market.IMarketItem
import tw.com.fenvavik.evrotix.manager.IApkManager
import tw.com.fenvavik.evrotix.manager.download.IDownloadHelper

interface ApplyModel {

    /**
     * Adds a failure path on top of ImageCallback, which has none here.
     */
    interface IconCallback : ImageCallback {
        fun onFailed(message: String)
    }

    val downloadPackageName: String
    val isDownloadMarket: Boolean
    val apkManager: IApkManager

    fun cancelIgnore(packageName: String, callback: () -> Unit)
    fun getMarketIcons(callback: IconCallback)
    fun getMarketItems(callback: Callback)
    fun getMarketItem(position: Int): IMarketItem
    fun getPopularApps(callback: Callback)
    fun getPopularApp(position: Int): AppLink
    fun checkIgnore(callback: (List<String>) -> Unit)
    /**
     * The listener may be null, so download progress can go unobserved.
     */
    fun downloadMarket(position: Int, listener: IDownloadHelper.OnChangeListener?)
    fun downloadPopular(position: Int, listener: IDownloadHelper.OnChangeListener?)
    fun start()
    fun stop()
}
