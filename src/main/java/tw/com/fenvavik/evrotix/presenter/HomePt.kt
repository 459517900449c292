/*
 * Drives the home screen: each model update (logo, ads, bulletin, hotkey icons, video) is passed
 * on to the view, and each user action from the view becomes a page change, a web page, an app
 * launch or a download. The view receives this presenter as soon as it is built. Model updates
 * flow only after onStart registers the listener. Downloads go through AbsDownloadPt, using the
 * same view as downloadView. onStop saves the view's current ad position into the model before
 * stopping it, so a later onAdChange with new data can restore that position.
 */
package tw.com.fenvavik.evrotix.presenter

import android.graphics.drawable.Drawable
import android.view.View
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.contract.DownloadContract
import tw.com.fenvavik.evrotix.contract.HomeContract
import tw.com.fenvavik.evrotix.controller.PageController
import tw.com.fenvavik.evrotix.controller.WebHelper
import tw.com.fenvavik.evrotix.entity.bulletin.IBulletinItem
import tw.com.fenvavik.evrotix.entity.home.IHomeVideo
import tw.com.fenvavik.evrotix.model.Callback
import tw.com.fenvavik.evrotix.model.HomeModel
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.utilslib.isPackageExists
import tw.com.fenvavik.utilslib.tools.LogUtils

/**
 * 首頁
 */
class HomePt(
    /** 介面 */
    private val view: HomeContract.View,
    /** 資料 */
    private val model: HomeModel,
    /** 頁面控制 */
    private val controller: PageController,
    /** 網頁輔助類 */
    private val webHelper: WebHelper

    // Variable ----------------------------------------------------------------------
) : AbsDownloadPt(), HomeContract.Presenter,
    HomeModel.OnChangeListener {

    /** 類別名稱 */
    private val TAG = HomePt::class.java.simpleName

    /** @return 下載使用的介面 */
    override val downloadView: DownloadContract.View
        get() = view

    // Initial -----------------------------------------------------------------------
    init {
        // Set in init so the view can reach this presenter before onStart is called.
        view.presenter = this
    }

    // Implement =========================================================================
    // Override FOR HomeContract.Presenter ---------------------------------------
    /** 開始使用 */
    override fun onStart() {
        // The listener is registered before start, so changes raised while the model starts are
        // delivered here.
        model.setOnChangeListener(this)
        model.start()
    }

    /** 結束使用 */
    override fun onStop() {
        // 記錄目前廣告位置
        model.adIndex = view.getAdChild()
        // adIndex is read from the view first, so the ad position is kept in the model after it is
        // stopped and destroyed.
        model.stop()
        model.destroy()
    }

    /** 全部重載 */
    override fun onRequestReload() {
        view.setReloading(true)
        // 非同步重載
        model.reload {
            // The reloading indicator is cleared only when the reload reports true; on false the
            // view stays in reloading state.
            if (it) {
                view.setReloading(false)
            }
        }
    }

    /**
     * Focus is consumed only when it leaves to the right, which opens the app page in NORMAL mode;
     * other directions return false so the caller handles them.
     */
    override fun onFocusEnd(direction: Int): Boolean {
        // 不是向右 -> 不處理
        if (direction != View.FOCUS_RIGHT) {
            return false
        }
        // 進入應用程式頁
        controller.goAppPage(Constant.AppMode.NORMAL)
        return true
    }

    override fun onVideoChange(videos: IHomeVideo?) {
        // 盡量不閃退
        try {
            // 確認是否有資料
            val video = videos?.takeIf { it.data.isNotEmpty() }
            // A null video, or one with empty data, clears playback with an empty type and list; a
            // type other than the four below leaves the view unchanged.
            if (video == null) {
                // 不播放
                view.onVideoChange("", emptyList())
            } else when (video.type) {
                // 播放清單
                "playlist" -> {
                    // 通知介面發生改變
                    view.onVideoChange("video", video.data)
                }
                // YouTube 清單
                "youtube_playlist" -> {
                    // 轉換 YouTube 網址
                    val data = video.data
                        .map { BaseUtils.convertYouTubeUrl(it) }
                        .filterNotNull()
                    // URLs that convertYouTubeUrl maps to null are dropped, so three input URLs
                    // with one unconvertible URL give a list of two.
                    view.onVideoChange("youtube", data)
                }
                // YouTube 播放清單 ID
                "youtube_playlist_id" -> {
                    view.onVideoChange("youtube", video.data)
                }
                "stream" -> {
                    // 直接播放 Stream
                    view.onVideoChange("stream", video.data)
                }
            }

        } catch (ex: Exception) {
            // 當作沒事
            LogUtils.w(TAG, "onVideoChange() failed: ${ex.message ?: ex}")
        }
    }

    /** 按下 Logo */
    override fun onSelectLogo() {
        // 進入使用說明
        controller.goTeachPage()
    }

    /** 指定廣告圖片點擊事件 */
    override fun onSelectAd(index: Int) {
        // A null URL means the ad has no link, so the rotation resumes instead of opening a page.
        when (val url = model.getAdUrl(index)) {
            null -> {
                // 可能為 ScrollAd, 恢復輪播
                view.resumeAd()
            }
            else -> {
                // 進入指定網頁
                webHelper.goWeb(url)
            }
        }
    }

    /** 按下公告 */
    override fun onSelectBulletin() {
        // 進入公告頁
        controller.goBulletinPage()
    }

    /** 按下應用程式圖片 */
    override fun onSelectApp(index: Int) {
        // 取得應用程式資料, 無法處理時進入快捷鍵列表頁
        model.getAppItem(index)?.run {
            // The elvis fallback runs when there is no item for the index, or when the else branch
            // yields null because the app is neither installed nor downloadable; both cases open
            // the hotkey list for that slot.
            when {
                // 已安裝 -> 直接啟動
                view.packageManager.isPackageExists(packageName) -> {
                    // The installed-package check comes first, so an installed app is launched
                    // even when it is also downloadable.
                    view.launchPackage(packageName)
                }
                // 允許下載 -> 提醒使用者
                model.isDownloadable(index) -> {
                    view.requestDownload(label, index)
                }
                else -> null
            }
        } ?: onLongClickApp(index)
    }

    /** 長按壓應用程式 */
    override fun onLongClickApp(index: Int) {
        // 進入快捷鍵列表頁
        controller.goAppPage(Constant.AppMode.HOT_KEY, index + 1)
    }

    /** 應用程式列表改變 */
    override fun onAppChanged() {
        // 重新搜尋快捷鍵
        model.reloadHotkey()
    }

    /** 下載應用程式 */
    override fun onDownload(index: Int) {
        // Passing this as the listener routes progress, errors and the install result through the
        // IDownloadPt callbacks.
        model.downloadApp(index, this)
    }

    /** 數字鍵 -> 選擇對應應用程式 */
    override fun onSelectNumber(num: Int) {
        // Number keys count from 1 and app indices from 0, so key 1 selects index 0;
        // onLongClickApp adds 1 back when it opens the hotkey list.
        onSelectApp(num - 1)
    }

    /** 安裝成功 */
    override fun onSuccess() {
        // 儲存快捷鍵
        view.runCatching {
            // After a successful install, the hotkey is saved with the view's package manager, and
            // launchPackage is handed to the model. runCatching discards any exception, including
            // one from reading packageManager.
            model.saveHotkey(packageManager, this::launchPackage)
        }
    }


    // Override FOR HomeModel.OnChangeListener ----------------------------------------------------------------
    override fun onLogoChange() {
        // 取得 Logo
        model.getLogo(object : Callback<Drawable?> {
            override fun onSuccess(result: Drawable?) {
                // 顯示 Logo (無 Logo 時為空值)
                view.onLogoChange(result)
            }

            // Failures are only logged, and the view keeps whatever logo it showed.
            override fun onFailed(msg: String) {
                // 錯誤
                LogUtils.w(TAG, "getCustomLogo() failed: $msg")
            }
        })
    }

    override fun onAdChange(ads: List<Drawable?>, isNew: Boolean) {
        // 新資料 -> 重設廣告
        if (isNew) {
            // Only new data resets the ad list and restores the saved adIndex.
            view.onAdChange(ads, model.adIndex)
        }
        // Images are fetched on every call, both new and repeated, and are delivered to the view's
        // onAdLoad.
        model.getAdDrawables(view::onAdLoad)
    }

    override fun onBulletinChange(data: IBulletinItem?) {
        // With no bulletin, the view gets null title and message, and false for isRead.
        data?.let {
            // 顯示新公告
            view.onBulletinChange(it.title, it.message, it.isRead)
        } ?: run {
            // 沒有資料
            view.onBulletinChange(null, null, false)
        }
    }

    override fun onAppsChange() {
        // 取得所有快捷鍵圖片
        model.getHotkeyDrawables(view.packageManager) { drawables ->
            // 顯示所有圖片
            drawables.forEachIndexed { index, drawable ->
                when {
                    // 已有圖片 -> 直接輸出
                    drawable != null -> {
                        // The index is the position in the drawables list; a null entry fetches a
                        // fallback image asynchronously, so icons may arrive out of order.
                        view.onHotkeysLoad(index, drawable)
                    }
                    // 預設圖片 -> 非同步顯示圖片
                    else -> {
                        model.getAppDrawable(index, object : Callback<Drawable?> {
                            override fun onSuccess(result: Drawable?) {
                                // 取得預設圖片
                                view.onHotkeysLoad(index, result)
                            }

                            // A failed fallback is only logged, and that slot receives no image.
                            override fun onFailed(msg: String) {
                                // 錯誤
                                LogUtils.w(TAG, "getAppDrawable($drawables) failed: $msg")
                            }
                        })
                    }
                }
            }
        }
    }
}
