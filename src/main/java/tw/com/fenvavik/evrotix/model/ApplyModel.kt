package tw.com.fenvavik.evrotix.model

import tw.com.fenvavik.evrotix.entity.app.AppLink
import tw.com.fenvavik.evrotix.entity.market.IMarketItem
import tw.com.fenvavik.evrotix.manager.IApkManager
import tw.com.fenvavik.evrotix.manager.download.IDownloadHelper

interface ApplyModel {

    /**
     * Adds a failure path on top of ImageCallback: a message when icons failed to load, null when
     * only some are still missing.
     */
    interface IconCallback : ImageCallback {
        fun onFailed(message: String?)
    }

    fun getDownloadPackageName(): String?
    fun isDownloadMarket(): Boolean
    fun getApkManager(): IApkManager

    fun cancelIgnore(packageName: String, callback: () -> Unit)
    fun getMarketIcons(callback: IconCallback)
    fun getMarketItems(callback: Callback<List<IMarketItem>>)
    fun getMarketItem(position: Int): IMarketItem?
    fun getPopularApps(callback: Callback<List<AppLink>>)
    fun getPopularApp(position: Int): AppLink?
    fun checkIgnore(callback: (Int) -> Unit)
    fun downloadMarket(position: Int, listener: IDownloadHelper.OnChangeListener)
    fun downloadPopular(position: Int, listener: IDownloadHelper.OnChangeListener)
    fun start()
    fun stop()
}
