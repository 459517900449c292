/*
 * Presenter for the apply screen that adds IDownloadPt handling to the ad behaviour of AbsAdPt.
 * Market and popular lists load asynchronously after a loading flag is set. Selecting an installed
 * item launches it, and any other item asks to download. A finished download launches its package
 * only for popular items.
 */
package tw.com.fenvavik.evrotix.presenter

import android.graphics.drawable.Drawable

import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.constant.DownloadConstant
import tw.com.fenvavik.evrotix.contract.ApplyContract
import tw.com.fenvavik.evrotix.contract.DownloadContract
import tw.com.fenvavik.evrotix.controller.PageController
import tw.com.fenvavik.evrotix.controller.WebHelper
import tw.com.fenvavik.evrotix.entity.app.AppLink
import tw.com.fenvavik.evrotix.entity.market.IMarketItem
import tw.com.fenvavik.evrotix.manager.IApkManager
import tw.com.fenvavik.evrotix.model.AdModel
import tw.com.fenvavik.evrotix.model.ApplyModel
import tw.com.fenvavik.evrotix.model.Callback
import tw.com.fenvavik.utilslib.isPackageExists
import tw.com.fenvavik.utilslib.tools.LogUtils

class ApplyPt(
        private val view: ApplyContract.View,
        private val model: ApplyModel,
        private val controller: PageController,
        webHelper: WebHelper,
        adModel: AdModel
) : AbsAdPt(view, webHelper, adModel), ApplyContract.Presenter, IDownloadPt {

    private val TAG = ApplyPt::class.java.simpleName

    /**
     * Download results go to the same view object, which also implements DownloadContract.View.
     */
    override val downloadView: DownloadContract.View
        get() = view

    /**
     * Uses the model's apk manager instead of the IDownloadPt default.
     */
    override val apkManager: IApkManager
        get() = model.getApkManager()

    init {
        view.presenter = this
    }

    override fun onStart() {
        start()
        // Ads start before the model, and onStop reverses this order.
        model.start()
    }

    override fun onResume() {
        if (view.isMarketShowing()) {
            model.checkIgnore(view::onMarketItemChange)
        }
    }

    override fun onStop() {
        model.stop()
        stop()
    }

    override fun onSelectFileManager() {
        // Prefers the file browser package when it is installed, and otherwise falls back to a
        // content picker.
        if (view.packageManager.isPackageExists("com.droidlogic.FileBrower")) {
            view.launchPackage("com.droidlogic.FileBrower")
        } else {
            view.openGetContent()
        }
    }

    override fun onSelectApps() {
        controller.goAppPage(Constant.AppMode.NORMAL, 0)
    }

    override fun onSelectMarket() {
        view.setLoading(true)
        model.getMarketItems(object : Callback<List<IMarketItem>> {
            override fun onSuccess(result: List<IMarketItem>) {
                view.showMarket(result)
                // Icons are requested only after the list is shown, so each onLoad index refers to
                // a displayed row.
                loadIcons()
            }
            override fun onFailed(msg: String) {
                LogUtils.w(TAG, "getMarketItems() failed: $msg")
                view.showItemFailed()
            }
        })
    }

    override fun onSelectPopular() {
        view.setLoading(true)
        model.getPopularApps(object : Callback<List<AppLink>> {
            override fun onSuccess(result: List<AppLink>) {
                // Only labels go to the view, and later selections fetch the AppLink from the
                // model again by index.
                view.showPopularApps(result.map(AppLink::label))
            }
            override fun onFailed(msg: String) {
                LogUtils.w(TAG, "getPopularApps() failed: $msg")
                view.showItemFailed()
            }
        })
    }

    override fun onSelectMarketItem(index: Int) {
        // When the model returns null for the index, nothing happens.
        model.getMarketItem(index)
                ?.let { item ->
                    if (view.packageManager.isPackageExists(item.packageName)) {
                        view.launchPackage(item.packageName)
                    } else {
                        view.confirmDownloadMarket(item.label, index)
                    }
                }
    }

    /**
     * Returns true only when an ignored item's ignore is being cancelled, so the long press counts
     * as handled; the row refreshes when the model calls back.
     */
    override fun onLongSelectMarketItem(index: Int): Boolean  {
        model.getMarketItem(index)
                ?.let { item ->
                    if (item.isIgnore) {
                        model.cancelIgnore(item.packageName) {
                            view.onMarketItemChange(index)
                        }
                        return true
                    }
                }
        return false
    }

    override fun onDownloadMarketItem(index: Int) {
        // This presenter is the download listener, so onError and onSuccess below receive the
        // result.
        model.downloadMarket(index, this)
    }

    override fun onSelectPopularItem(index: Int) {
        model.getPopularApp(index)
                ?.let { item ->
                    if (view.packageManager.isPackageExists(item.packageName)) {
                        view.launchPackage(item.packageName)
                    } else {
                        view.confirmDownloadPopular(item.label, index)
                    }
                }
    }

    override fun onDownloadPopularItem(index: Int) {
        model.downloadPopular(index, this)
    }

    /**
     * ApplyPt extends AbsAdPt, so it repeats AbsDownloadPt's logging on top of the IDownloadPt
     * default.
     */
    override fun onError(reason: DownloadConstant.ErrorReason, msg: String?) {
        super<IDownloadPt>.onError(reason, msg)
        LogUtils.e(TAG, "onError($reason): $msg")
    }

    override fun onSuccess() {
        // Launches the package only for non-market downloads, and a null package name also skips
        // the launch.
        model.getDownloadPackageName()
                ?.takeIf { !model.isDownloadMarket() }
                ?.let { packageName ->
                    view.launchPackage(packageName)
                }
    }

    fun loadIcons() {
        model.getMarketIcons(object : ApplyModel.IconCallback {
            override fun onLoad(index: Int, drawable: Drawable) {
                view.onMarketItemChange(index)
            }
            override fun onFailed(msg: String?) {
                // A non-null message logs and stops. A null message retries the whole icon load
                // while the market is showing, so retries end once it is hidden.
                msg?.let { m ->
                    LogUtils.w(TAG, "loadIcons() failed: $m")
                } ?: run {
                    if (view.isMarketShowing()) {
                        loadIcons()
                    }
                }
            }
        })
    }
}
