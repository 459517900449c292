/*
 * Keeps one shared page model that supplies the home screen's logo, bottom menu, menu icons,
 * marquee lists, version check and project switching. On construction it reads cached PageData
 * from Room (loadJob), then polls the API until a request succeeds. When the data changed it saves
 * it, waits on queued page jobs, reloads the logo and rebuilds the menu while trying to keep the
 * selected item. Callers register callbacks that are kept in fields and called when data arrives,
 * and stop() drops them. Marquees refresh every 60 seconds, and icon loading repeats every 10
 * seconds while a menu item still has an icon URL without a drawable.
 */
package tw.com.fenvavik.evrotix.model

import android.graphics.drawable.Drawable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import tw.com.evrotix.coroutineslib.list.JobList
import tw.com.evrotix.coroutineslib.scopeLaunch
import tw.com.evrotix.coroutineslib.withContextIO
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.api.ApiModel
import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.entity.VersionData
import tw.com.fenvavik.evrotix.entity.app.AppItem
import tw.com.fenvavik.evrotix.entity.page.MarqueeItem
import tw.com.fenvavik.evrotix.entity.page.MenuItem
import tw.com.fenvavik.evrotix.entity.page.PageData
import tw.com.fenvavik.evrotix.manager.IImageManager
import tw.com.fenvavik.evrotix.manager.ILocaleManager
import tw.com.fenvavik.evrotix.manager.ImageManager
import tw.com.fenvavik.evrotix.manager.download.DownloadHelper
import tw.com.fenvavik.evrotix.manager.download.IDownloadHelper
import tw.com.fenvavik.evrotix.receiver.ISystemButtonReceiver
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.utilslib.extension.reset
import tw.com.fenvavik.utilslib.tools.LogUtils

/**
 * The constructor is private, so instances come only from getInstance. localeManager and
 * systemButtonReceiver are not stored; the init blocks only use them to register listeners.
 */
class PageModelImp private constructor(
    private val api: IApiModel,
    private val db: BaseDatabase,
    private val imageManager: IImageManager,
    localeManager: ILocaleManager,
    systemButtonReceiver: ISystemButtonReceiver
) : PageModel {

    companion object {
        @Suppress("StaticFieldLeak")
        private var mInstance: PageModel? = null

        /**
         * 取得 PageModel 物件
         * 例外：不捕捉。
         * @param api 有API相關的 ApiModel 的實體物件
         * @param db 有Room資料庫實體物件
         * @param imageManager IImageManager 的實體物件
         * @param localeManager ILocaleManager 的實體物件
         * @param receiver ISystemButtonReceiver 的實體物件
         * @return PageModel 的實體物件
         */
        fun getInstance(
            api: IApiModel = ApiModel.getInstance(),
            db: BaseDatabase = BaseDatabase.getInstance(),
            imageManager: IImageManager = ImageManager.getInstance(),
            localeManager: ILocaleManager = BaseApp.getInstance(),
            receiver: ISystemButtonReceiver = BaseApp.systemButtonReceiver
        ): PageModel {
            // Arguments count only on the first call. Later calls return the existing instance and
            // ignore whatever is passed.
            if (null == mInstance) {
                mInstance = PageModelImp(api, db, imageManager, localeManager, receiver)
            }
            return mInstance!!
        }
    }

    override var isGuidedNetwork: Boolean = false

    override fun getApi() = api

    override fun getDb() = db

    /**
     * Index into the current menu (mMenu, or defMenu while mMenu is null). It is reset to 0 on a
     * locale change and on a page refresh, and getMenu(selectItem) sets it again.
     */
    override var menuPosition = 0

    /**
     * Returns null instead of -1 when nothing matches. For VIDEO the tag must match; if it does
     * not, the untagged default video is used, and null comes back only when that is missing too.
     * For every other type the tag is ignored.
     */
    override fun getMenuPosition(type: Constant.MenuType, tag: String?): Int? {
        val menu = mMenu ?: defMenu
        if (type == Constant.MenuType.VIDEO) {
            // 進階影片
            var index = menu.indexOfFirst { it.type == Constant.MenuType.VIDEO && it.tag == tag }
            if (index < 0) {
                // 找不到指定影片時，優先選擇預設影片
                index = menu.indexOfFirst { it.type == Constant.MenuType.VIDEO && it.tag.isNullOrBlank() }
                return index.takeUnless { it < 0 }
            }
            return index
        }
        return menu.indexOfFirst { it.type == type }.let {
            it.takeUnless { i -> i < 0 }
        }
    }

    /**
     * A Home press that arrived while no listener was set is kept in mHomeKey and delivered once
     * to the next listener registered here, then cleared.
     */
    override fun setOnHomeClickListener(listener: PageModel.OnHomeClickListener) {
        homeListener = listener
        if (mHomeKey) {
            listener.onHomeClick()
            mHomeKey = false
        }
    }

    /**
     * Replays the marquees already fetched, skipping empty lists, so a new listener does not wait
     * up to a minute for the next poll.
     */
    override fun setOnMarqueeChangeListener(listener: PageModel.OnMarqueeChangeListener) {
        if (topMarquees.size > 0) {
            listener.onTopChange(topMarquees)
        }
        if (bottomMarquees.size > 0) {
            listener.onBottomChange(bottomMarquees)
        }
        marqueeListener = listener
    }

    override fun getAutoStart(result: (AppItem) -> Unit) {
        scopeLaunch {
            // result runs only when the DAO finds an auto-start app.
            db.appDao.getAutoStart()?.let(result)
        }
    }

    /**
     * Only the callbacks, the pending version and the download helper are cleared or stopped. The
     * marquee loop and a running icon job keep going; they update the stored lists and drawables
     * but report to nobody.
     */
    override fun stop() {
        homeListener = null
        marqueeListener = null
        downloadHelper?.stop()
        logoCallback = null
        menuCallback = null
        iconInvoker = null
        versionData = null
    }

    override fun getLogo(callback: Callback<Drawable?>) {
        logoCallback = callback
        // Queued in pageJobs after loadJob, so the Room copy of pageData is loaded first.
        // getPageData calls joinClear on pageJobs before it replaces pageData.
        pageJobs.add {
            loadJob.join()
            getLogo()
        }
    }

    /**
     * A null logo is reported as onSuccess(null), a logo with status false as onFailed("").
     * Otherwise the drawable cached on the logo object is reused, or it is loaded from files under
     * "page" and cached there. init calls this again after a refresh, so the stored callback gets
     * the new logo.
     */
    suspend fun getLogo() {
        val callback = logoCallback ?: return
        if (pageData?.logo == null) {
            callback.onSuccess(null)
            return
        }
        val logo = pageData?.logo ?: return
        if (!logo.status) {
            callback.onFailed("")
            return
        }
        val drawable = logo.drawable
        if (null != drawable) {
            callback.onSuccess(drawable)
        } else {
            when (val ret = imageManager.getFromFiles(logo.content, "page")) {
                is Result.Success -> {
                    val image = ret.data
                    logo.drawable = image
                    callback.onSuccess(image)
                }
                is Result.Failed -> callback.onFailed(ret.msg)
            }
        }
    }

    override fun getMenu(callback: Callback<MutableList<MenuItem>>) {
        menuCallback = callback
        // Until the cached page data has been read, callers get the defaults. init later calls
        // getMenu with the stored callback, so the real menu follows.
        if (loadJob.isCompleted) {
            getMenu()
        } else {
            callback.onSuccess(defMenu)
        }
    }

    override fun getMenuItem(index: Int): MenuItem? {
        val menu = mMenu ?: defMenu
        // Out-of-range indexes give null.
        return menu.getOrNull(index)
    }

    override fun loadIcons(invoke: (Int) -> Unit) {
        iconInvoker = invoke
        // Only one icon loop runs at a time. A second call just replaces iconInvoker, and the
        // running loop reports to the new one.
        if (iconJob?.isActive == true) {
            // Prevent current job is still active
            return
        }
        iconJob = scopeLaunch {
            do {
                // Ends the loop when no item still needs an icon, including when mMenu is null
                // because no menu has been built yet.
                if (mMenu?.firstOrNull { it.iconDrawable == null && null != it.icon } == null) {
                    break
                }
                // Each success sets the item's drawable and emits its index. A failure is only
                // logged, and that item is tried again on the next pass 10 seconds later. buffer
                // lets fetching go on while the collector runs the invoker.
                flow {
                    mMenu?.forEachIndexed { i, item ->
                        val url = item.icon
                        if (item.iconDrawable == null && null != url) {
                            when (val res = imageManager.getFromCache(url, "page")) {
                                is Result.Success -> {
                                    item.iconDrawable = res.data
                                    emit(i)
                                }
                                is Result.Failed -> LogUtils.w("PageModel", "getIcon($i) failed: ${res.msg}")
                            }
                        }
                    }
                }.buffer().collect {
                    iconInvoker?.invoke(it)
                }
                delay(10000)
            } while (true)
        }
    }

    override fun getMarqueeUrl(index: Int): String? {
        // Indexes refer to the bottom marquee list, not the top one.
        return bottomMarquees.getOrNull(index)?.url
    }

    override fun checkVersion(action: (String) -> Unit) {
        scopeLaunch {
            (withContextIO { api.getVersion() } as? Result.Success)?.data?.let {
                // An update is kept only when the server's verCode is higher than the installed
                // one. Otherwise versionData becomes null, so downloadUpdate does nothing. A
                // failed request leaves versionData untouched. Example: server 12, installed 11
                // gives a stored update; server 11, installed 11 gives null.
                versionData = if (it.verCode > BaseApp.tools.versionCode) {
                    it
                } else null
                versionData?.verName?.takeIf(String::isNotBlank)?.let(action)
            }
        }
    }

    override fun downloadUpdate(listener: IDownloadHelper.OnChangeListener) {
        // The helper is created once and reused, and each call replaces its listener. The file
        // name is the URL's last path segment, e.g. "a/b/app.apk" gives "app.apk".
        if (null == downloadHelper) {
            downloadHelper = DownloadHelper.getInstance()
        }
        downloadHelper?.setOnChangeListener(listener)
        versionData?.let {
            val name = it.url.substringAfterLast("/")
            downloadHelper?.download(BaseUtils.checkDownloadUrl(it.url), name)
        }
    }

    override fun switchProject(tag: String?, action: (String?) -> Unit) {
        // A blank tag is reported as an error without any request. Any reply other than "ok" is
        // passed to action as the message.
        if (tag.isNullOrBlank()) {
            action("Invalid tag")
            return
        }
        scopeLaunch {
            when (val result = withContextIO { api.getSelectProject(tag) }) {
                is Result.Success -> {
                    result.data.trim().takeIf {
                        // The API answers "ok" on success, which is reported as null.
                        !it.equals("ok", true)
                    }.let(action)
                }
                is Result.Failed -> action(result.msg)
            }
        }
        // return null for success.
    }

    /**
     * 從 API讀回 PageData 資料。並將 resp data保存到 Room 資料庫.
     * 例外：不捕獲
     * @return true 有更新
     */
    suspend fun getPageData(): Boolean {
        // Retries forever, every 10 seconds, until a Success arrives. Only Failed results are
        // logged; any other non-success result is retried silently.
        var result = api.getPageData()
        while (result !is Result.Success) {
            if (result is Result.Failed) {
                LogUtils.w("PageModel", "getPageData() failed: ${result.msg}")
            }
            delay(10000)
            result = api.getPageData()
        }
        val value = result.data
        // An equal response counts as no update, and nothing is written.
        if (value == pageData) {
            return false
        }
        // Saved to Room first, then queued page jobs are passed through joinClear, and only then
        // is pageData replaced.
        pageDao.insert(value)
        pageJobs.joinClear()
        pageData = value
        return true
    }

    /**
     * 底下目錄資料.
     */
    private val defMenu: MutableList<MenuItem> by lazy {
        // Used while there is no PageData or when it has no menu items. The same list instance is
        // returned every time.
        mutableListOf(
            MenuItem(Constant.MenuType.HOME),
            MenuItem(Constant.MenuType.TEACHING),
            MenuItem(Constant.MenuType.VIDEO),
            MenuItem(Constant.MenuType.APPLY),
            MenuItem(Constant.MenuType.SETTING),
            MenuItem(Constant.MenuType.RECHARGE),
            MenuItem(Constant.MenuType.CUSTOMER_SERVICE),
        )
    }
    /**
     * Null means the menu must be rebuilt. init clears it after a refresh, and getMenu fills it.
     */
    private var mMenu: MutableList<MenuItem>? = null

    private var pageData: PageData? = null
    private var versionData: VersionData? = null
    private var logoCallback: Callback<Drawable?>? = null
    private var menuCallback: Callback<MutableList<MenuItem>>? = null
    private var iconInvoker: ((Int) -> Unit)? = null
    private var iconJob: Job? = null
    private var marqueeListener: PageModel.OnMarqueeChangeListener? = null
    private var homeListener: PageModel.OnHomeClickListener? = null
    /**
     * Set when Home is pressed while no home listener is registered.
     */
    private var mHomeKey = false

    private var downloadHelper: IDownloadHelper? = null

    private val pageDao = db.pageDao
    /**
     * Holds work that must run against pageData, such as logo delivery.
     */
    private val pageJobs = JobList()
    private val topMarquees = mutableListOf<MarqueeItem>()
    private val bottomMarquees = mutableListOf<MarqueeItem>()

    /**
     * Starts during construction, before the init blocks run. Work that needs the cached pageData
     * joins this job.
     */
    private val loadJob: Job = scopeLaunch(true) {
        pageData = pageDao.getData()
    }

    init {
        // pageData 讀取，讀取失敗則重試。
        scopeLaunch(true) {
            loadJob.join()
            var oldItem: MenuItem? = null
            // When the data changed: reload the logo, remember the selected item, reset the
            // position and drop mMenu so getMenu rebuilds it. Example: a PROJECT item tagged "p1"
            // was selected; getMenu looks for type PROJECT with tag "p1" in the new list and falls
            // back to 0 if it is gone.
            if (getPageData()) {
                scopeLaunch {
                    getLogo()
                }
                val oldMenu = mMenu ?: defMenu
                // oldItem is the item selected in the old menu; getMenu then finds that item
                // again in the rebuilt list.
                oldItem = oldMenu.getOrNull(menuPosition)
                menuPosition = 0
                mMenu = null
            }
            // Runs whether or not the data changed, so the stored menu callback gets a menu.
            scopeLaunch {
                getMenu(oldItem)
            }
        }

        // 處理地區變更事件.
        localeManager.addOnLocalChangeListener { _ ->
            try {
                // 目錄欄位重設狀態
                menuPosition = 0
                // Only items without a server title lose their cached titleText; items with a
                // title keep theirs.
                mMenu?.forEach {
                    if (it.title.isNullOrBlank()) {
                        it.titleText = null
                    }
                }
            } catch (e: Exception) {
                LogUtils.w("PageModel", "OnLocalChange() failed: ${e.message ?: e}")
            }
        }

        // 設定監聽 Home Button 事件.
        systemButtonReceiver.register(object : ISystemButtonReceiver.HomeKeyReceiver {
            override fun onReceiveHomeKey() {
                // With no listener, the press is kept in mHomeKey for setOnHomeClickListener.
                homeListener?.onHomeClick() ?: let {
                    mHomeKey = true
                }
            }
        })

        // 自動更新 Marquee 內容
        scopeLaunch {
            // Polls every 60 seconds for as long as the scope lives; a failed request waits for
            // the next poll.
            do {
                getMarquee()
                delay(60000)
            } while (true)
        }
    }

    /**
     * 取得目錄資料.
     * 例外：不捕獲
     * @param selectItem 要直接選取的項目
     */
    private fun getMenu(selectItem: MenuItem? = null) {
        // Without a callback nothing happens. Without pageData the defaults are sent and mMenu
        // stays null. A cached mMenu is returned as is, and selectItem is ignored.
        val callback = menuCallback ?: return
        val pageData = pageData ?: let {
            callback.onSuccess(defMenu)
            return
        }
        mMenu?.let {
            // cache hit
            callback.onSuccess(it)
            return
        }
        val menu: MutableList<MenuItem>
        // Built order: HOME, default VIDEO, TEACHING, tagged VIDEO items, APPLY, SETTING,
        // RECHARGE, CUSTOMER_SERVICE, then tagged PROJECT items. A fixed type missing from the
        // data becomes a bare MenuItem(type). An empty list falls back to defMenu, which is then
        // cached in mMenu.
        val menuItems = pageData.menuItems.takeIf { it.isNotEmpty() }
        if (menuItems != null) {
            val projectItems = menuItems.filter { !it.tag.isNullOrBlank() }

            menu = mutableListOf()
            menu.add(findOrDefault(menuItems, Constant.MenuType.HOME))
            menu.add(menuItems.find(::isDefaultVideo) ?: MenuItem(Constant.MenuType.VIDEO))
            menu.add(findOrDefault(menuItems, Constant.MenuType.TEACHING))
            menu.addAll(projectItems.filter { it.type == Constant.MenuType.VIDEO })
            menu.add(findOrDefault(menuItems, Constant.MenuType.APPLY))
            menu.add(findOrDefault(menuItems, Constant.MenuType.SETTING))
            menu.add(findOrDefault(menuItems, Constant.MenuType.RECHARGE))
            menu.add(findOrDefault(menuItems, Constant.MenuType.CUSTOMER_SERVICE))
            menu.addAll(projectItems.filter { it.type == Constant.MenuType.PROJECT })
        } else {
            menu = defMenu
        }

        // Set item selected.
        selectItem?.let {
            // VIDEO and PROJECT items must match on tag as well as type, because there can be
            // several of each. If no match is found, the position goes back to 0.
            menuPosition = if (it.type == Constant.MenuType.VIDEO || it.type == Constant.MenuType.PROJECT) {
                menu.indexOfFirst { item -> item.type == it.type && item.tag == it.tag }
            } else {
                menu.indexOfFirst { item -> item.type == it.type }
            }
            if (menuPosition < 0) {
                menuPosition = 0
            }
        }
        mMenu = menu
        callback.onSuccess(menu)
    }

    /**
     * 從 API 取回 MarqueeData 資料.
     * 例外：不捕獲
     */
    private suspend fun getMarquee() {
        val apiResult = withContextIO { api.getMarquees() }
        if (apiResult is Result.Success) {
            val marquees = apiResult.data
            // Type 3 goes to the top marquee, every other type to the bottom. The listener gets
            // both lists on every successful poll, even unchanged or empty ones.
            marquees.filter {
                it.type == 3
            }.let {
                marqueeListener?.onTopChange(it)
                check(topMarquees, it)
            }
            marquees.filter {
                it.type != 3
            }.let {
                marqueeListener?.onBottomChange(it)
                check(bottomMarquees, it)
            }
        } else if (apiResult is Result.Failed) {
            LogUtils.w("PageModel", "getMarquee() failed: ${apiResult.msg}")
        }
    }

    private fun check(current: MutableList<MarqueeItem>, list: List<MarqueeItem>) {
        // Element-wise comparison; the stored list goes to reset with the new list only when the
        // contents differ.
        if (!current.toTypedArray().contentEquals(list.toTypedArray())) {
            current.reset(list)
        }
    }

    private fun findOrDefault(list: List<MenuItem>, type: Constant.MenuType): MenuItem {
        // A missing type yields a fresh MenuItem of that type, so the fixed menu slots are always
        // filled.
        return list.firstOrNull { it.type == type } ?: MenuItem(type)
    }

    private fun isDefaultVideo(item: MenuItem): Boolean {
        // An untagged VIDEO item is the default video; tagged ones are extra video entries.
        return item.type == Constant.MenuType.VIDEO && item.tag.isNullOrBlank()
    }
}
