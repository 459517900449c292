/*
 * Keeps the state behind the home screen in one instance: home data (logo, ads, videos), the
 * latest bulletin, nine hotkey apps and server-recommended apps, all cached in the database and
 * refreshed from the API. The constructor queues database loads in initJobs and first API fetches
 * in apiJobs. start() waits for initJobs, pushes the cached state to the OnChangeListener, runs
 * apiJobs once, then polls every 30 seconds. Package add, replace and remove events only record
 * changes or mark icons stale. Those changes are applied the next time getHotkeyDrawables runs.
 * The hotkeys array is swapped and read under hotkeyLock; the other fields are used without a
 * lock.
 */
package tw.com.fenvavik.evrotix.model

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import tw.com.evrotix.coroutineslib.scopeLaunch
import tw.com.evrotix.coroutineslib.withContextIO
import tw.com.evrotix.coroutineslib.list.JobList
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.constant.DownloadConstant
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.entity.app.AppItem
import tw.com.fenvavik.evrotix.entity.app.IAppItem
import tw.com.fenvavik.evrotix.entity.app.RecommendItem
import tw.com.fenvavik.evrotix.entity.bulletin.IBulletinItem
import tw.com.fenvavik.evrotix.entity.home.HomeData
import tw.com.fenvavik.evrotix.entity.home.IHomeItem
import tw.com.fenvavik.evrotix.manager.IImageManager
import tw.com.fenvavik.evrotix.manager.ISharedPreferences
import tw.com.fenvavik.evrotix.manager.ImageManager
import tw.com.fenvavik.evrotix.manager.download.DownloadHelper
import tw.com.fenvavik.evrotix.manager.download.IDownloadHelper
import tw.com.fenvavik.evrotix.receiver.IPackageReceiver
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.evrotix.widget.FlowIndex
import tw.com.fenvavik.evrotix.widget.FlowItem
import tw.com.fenvavik.evrotix.widget.SimpleComponentCallbacks2
import tw.com.fenvavik.utilslib.isPackageExists
import tw.com.fenvavik.utilslib.tools.LogUtils
import tw.com.fenvavik.utilslib.tools.Utils

/**
 * Built only through getInstance; the constructor registers this instance as a package receiver
 * and a memory-trim callback.
 */
internal class HomeModelImp private constructor(
    private val api: IApiModel, db: BaseDatabase, private val imageManager: IImageManager,
    private val sp: ISharedPreferences, packageReceiver: IPackageReceiver
) : HomeModel,
    IPackageReceiver.PackageChangeReceiver {
    private val homeDao = db.homeDao
    private val appDao = db.appDao
    private val bulletinDao = db.bulletinDao

    /**
     * Assigned by the first init job; getData replaces it only when the new data reports a change.
     */
    private lateinit var homeData: HomeData
    /**
     * Elapsed time of the last getData call; the polling loop rereads the database once this is 60
     * seconds old.
     */
    private var homeTick = -1L
    override var adIndex = 0

    private var changeListener: HomeModel.OnChangeListener? = null
    private var isStop = false
    /**
     * Set by REMOVED package jobs and consumed by getHotkeyDrawables, which then reloads the
     * hotkeys.
     */
    private var needReload = false
    /**
     * While active, reload() refuses a second request, and each polling round waits for it.
     */
    private var reloadJob: Job? = null
    /**
     * Background insert of the recommendations; checkRecommends joins it so recommendation ids are
     * set before they are updated.
     */
    private var recommendJob: Job? = null

    private var bulletinTick = -1L
    private var bulletin: IBulletinItem? = null

    /**
     * Guards swapping and reading the hotkeys array; see syncHotkey.
     */
    private val hotkeyLock = Any()

    /**
     * Database loads queued at construction; reload, getAdUrl and reloadHotkey wait on or check
     * them.
     */
    private val initJobs = JobList()
    /**
     * First network fetches; start() runs and empties this list, so it is non-empty only on the
     * first start.
     */
    private val apiJobs = JobList()
    private var pollingJob: Job = Job()
    /**
     * Ad image collectors; getData cancels them when the ad list changes.
     */
    private val adJobs = JobList()
    private val recommendJobs = JobList()
    /**
     * Work from package events, joined by getHotkeyDrawables before it decides whether to reload.
     */
    private val packageJobs = JobList()

    /**
     * Slot i holds the app whose hotKey is i + 1, so only positions 1 to 9 appear.
     */
    private var hotkeys: Array<AppItem?> = Array(9) { null }
    /**
     * Cached hotkey icons; null means getHotkeyDrawables must rebuild them.
     */
    private var hotkeyDrawables: Array<Drawable?>? = null

    private var recommends: List<RecommendItem> = emptyList()
    /**
     * Recommendation passed to the last downloadApp call; saveHotkey uses its position.
     */
    private var installItem: RecommendItem? = null

    private var downloadHelper: IDownloadHelper? = null

    /**
     * The delegate is kept apart so REMOVED and checkPackageChanges can test isInitialized without
     * creating the set.
     */
    private val packageAddedDelegate = lazy { mutableSetOf<String>() }
    private val mPackageAdded by packageAddedDelegate

    private var reloadTick = -1L

    /**
     * Sorts bulletins by date, then id; checkBulletin reverses the order, so the latest bulletin
     * comes first.
     */
    private val mComparator by lazy {
        compareBy<IBulletinItem> {
            it.date
        }.thenBy { it.id }
    }

    /**
     * Starts from the stored preference and writes back only when the value actually changes.
     */
    private var isRecommended: Boolean = sp.isRecommended
        set(value) {
            if (value != field) {
                sp.isRecommended = value
                field = value
            }
        }

    private var needCheckRecommend: Boolean = sp.checkRecommend
        set(value) {
            if (value != field) {
                sp.checkRecommend = value
                field = value
            }
        }

    companion object {
        private const val TAG = "HomeModel"

        private var mInstance: HomeModel? = null

        /**
         * The first call's arguments build the singleton; later calls return it and ignore their
         * arguments.
         */
        fun getInstance(
            apiModel: IApiModel, db: BaseDatabase,
            imageManager: IImageManager = ImageManager.getInstance(),
            sp: ISharedPreferences = BaseApp.sp,
            packageReceiver: IPackageReceiver = BaseApp.packageReceiver
        ): HomeModel {
            if (mInstance == null) {
                mInstance = HomeModelImp(apiModel, db, imageManager, sp, packageReceiver)
            }
            return mInstance!!
        }
    }

    /**
     * The bulletin API fetch waits for the stored bulletin to load, so getBulletin compares the
     * server id with it. A memory-trim callback drops the cached drawables.
     */
    init {
        initJobs.add(true) { homeData = homeDao.getData() ?: HomeData.Builder().create() }
        if (isRecommended) initJobs.add(true) { recommends = homeDao.getApps() }
        initJobs.add(true) { loadHotkeys(false) }
        val bulletinAsync = initJobs.addAsync(true) { bulletin = bulletinDao.getLast() }
        apiJobs.add {
            bulletinAsync.join()
            getBulletin()
        }
        apiJobs.add { getHotkeys() }
        packageReceiver.register(this)
        BaseUtils.registerComponentCallbacks(object : SimpleComponentCallbacks2 {
            override fun onTrimMemory(level: Int) {
                dispose()
            }
        })
    }

    private fun dispose() {
        try {
            // A trim can arrive before the first init job assigns homeData.
            if (this::homeData.isInitialized) {
                homeData.custom?.drawable = null
                homeData.ad.forEach { it.drawable = null }
            }
            hotkeys.forEach { it?.icon = null }
            hotkeyDrawables = null
            recommends.forEach { it.icon = null }
        } catch (e: Exception) {
            LogUtils.w(TAG, "dispose drawables failed: ${e.message ?: e}")
        }
    }

    /**
     * Fills nine slots with the first app whose hotKey equals slot + 1; for example an app with
     * hotKey 3 lands in list[2], and apps with other values are dropped. The init call passes
     * false because no icon cache exists yet.
     */
    private suspend fun loadHotkeys(reloadIcons: Boolean = true) {
        val apps = appDao.getHotKeyApps()
        val list = arrayOfNulls<AppItem>(9)
        for (index in list.indices) {
            list[index] = apps.find { it.hotKey == index + 1 }
        }
        synchronized(hotkeyLock) {
            hotkeys = list
        }
        if (reloadIcons) {
            hotkeyDrawables = null
        }
    }

    /**
     * Uses the given data or the stored row. It replaces homeData and notifies only the parts that
     * changed, returning true on a replacement; homeTick is stamped even when nothing changes.
     */
    private suspend fun getData(data: HomeData? = null): Boolean {
        homeTick = Utils.elapsedTime()
        (data ?: homeDao.getData())?.let { homeData ->
            if (homeData.isChange(this.homeData)) {
                // Stops running ad loads before the list is swapped, so they do not write
                // drawables into the new ads.
                if (homeData.isAdChange) adJobs.cancelAndJoin()
                this.homeData = homeData
                if (homeData.isCustomChange) {
                    changeListener?.onLogoChange()
                }
                if (homeData.isVideoChange) {
                    changeListener?.onVideoChange(homeData.videos)
                }
                if (homeData.isAdChange) {
                    changeListener?.onAdChange(homeData.ad.map { it.drawable })
                }
                return true
            }
        }
        return false
    }

    /**
     * Pushes the whole current state to the listener: the logo only when a custom one exists, the
     * bulletin only once loaded.
     */
    private fun notifyChange() {
        changeListener?.apply {
            if (homeData.custom != null) {
                onLogoChange()
            }
            onAdChange(homeData.ad.map { it.drawable })
            onVideoChange(homeData.videos)
            onAppsChange()
            bulletin?.let { onBulletinChange(it) }
        }
    }

    /**
     * Marks as ignored and saves every visible recommendation that shares this app's hotkey
     * position or package; for example an app on hotKey 4 hides the recommendation at position 4.
     */
    private suspend fun ignoreItem(item: AppItem) {
        recommends.filterNot { it.ignored }
            .filter { it.position == item.hotKey || it.packageName == item.packageName }
            .takeIf { it.isNotEmpty() }?.let {
                it.forEach { recommend -> recommend.ignored = true }
                withContextIO { homeDao.updateApps(it) }
            }
    }

    override fun setOnChangeListener(listener: HomeModel.OnChangeListener?) {
        changeListener = listener
    }

    /**
     * Answers false before the first init job completes or while a reload runs. Within 15 seconds
     * of the last reload it answers true without a request. Otherwise it fetches home data and the
     * bulletin and answers true once both jobs finish.
     */
    override fun reload(end: (Boolean) -> Unit) {
        if (!initJobs.isCompleted(0) || reloadJob?.isActive == true) {
            end(false)
            return
        }
        // Called again within the interval: report the cached data as current
        if (!Utils.checkTimeout(reloadTick, 15000L)) {
            end(true)
            return
        }
        reloadTick = Utils.elapsedTime()
        val list = JobList()
        list.add {
            when (val result = withContextIO { api.getHomeData() }) {
                is Result.Success -> {
                    val data = HomeData.Builder(result.data).create()
                    // The new data is saved only when it differs from the current data.
                    if (getData(data)) {
                        scopeLaunch(true) { homeDao.insert(data) }
                    }
                }
                is Result.Failed -> LogUtils.w(TAG, "reload() failed: ${result.msg}")
            }
        }
        list.add { getBulletin() }
        reloadJob = scopeLaunch {
            list.join()
            end(true)
        }
    }

    /**
     * Cancels any earlier loop before starting a new one. Starts after the first one call
     * checkBulletin instead of the API jobs, to pick up bulletin changes stored meanwhile.
     */
    override fun start() {
        isStop = false
        pollingJob.cancel()
        pollingJob = scopeLaunch {
            initJobs.join()
            notifyChange()
            val isFirst = apiJobs.size > 0
            apiJobs.joinClear()
            if (!isFirst) {
                checkBulletin()
            }
            val jobs = JobList()
            // Each round waits for the previous round's fetches, sleeps 30 seconds and waits for a
            // running reload. It queues a bulletin fetch once that is 60 seconds old, and a
            // recommendation fetch until recommendations have been saved.
            while (isActive && !isStop) {
                jobs.joinClear()
                delay(30000L)
                reloadJob?.join()

                if (Utils.checkTimeout(bulletinTick, 60000L)) {
                    jobs.add { getBulletin() }
                }
                if (isRecommended.not()) {
                    jobs.add { getHotkeys() }
                }
                delay(1)

                if (Utils.checkTimeout(
                        homeTick,
                        60000L
                    ) && getData()
                ) {
                    // getData already notified the listener about the new data, so this round's
                    // retries are skipped.
                    continue
                }

                // Retries unfinished images: the logo, the ads once their collectors are done, and
                // the apps when a visible recommendation still lacks an icon.
                changeListener?.let {
                    homeData.custom?.let { c ->
                        if (c.isFinish().not()) it.onLogoChange()
                    }
                    delay(1)
                    if (adJobs.isCompleted) {
                        adJobs.clear()
                        if (homeData.ad.any { ad -> ad.isFinish().not() }) {
                            it.onAdChange(emptyList(), false)
                        }
                    }
                    recommendJobs.joinClear()
                    delay(1)
                    if (recommends.any { it.ignored.not() && it.icon == null }) {
                        it.onAppsChange()
                    }
                }
            }
        }
    }

    /**
     * Ends the polling loop, cancels the reload and the download, and drops recommendation icons.
     */
    override fun stop() {
        isStop = true
        reloadJob?.cancel()
        pollingJob.cancel()
        downloadHelper?.stop()
        recommends.forEach { it.icon = null }
    }

    override fun destroy() {
        changeListener = null
        downloadHelper = null
    }

    /**
     * Reports null when there is no custom logo; otherwise reports the image-cache result.
     */
    override fun getLogo(callback: Callback<Drawable?>) {
        scopeLaunch {
            val logo = homeData.custom
            if (logo == null) {
                callback.onSuccess(null)
            } else when (val result = logo.loadImage()) {
                is Result.Success -> callback.onSuccess(result.data)
                is Result.Failed -> callback.onFailed(result.msg)
            }
        }
    }

    /**
     * Does nothing when every ad already has a drawable. It starts at most two collectors: five
     * missing ads give two, one gives one. Each collector runs the cold flow on its own but pulls
     * from the shared index list, so each index loads once. buffer lets loading run ahead of the
     * callback.
     */
    override fun getAdDrawables(callback: ImageCallback) {
        val indices = homeData.ad.mapIndexedNotNull { index, ad -> if (ad.drawable == null) index else null }
            .takeIf { it.isNotEmpty() }?.toMutableList() ?: return
        val flowSize = indices.size.takeIf { it <= 2 } ?: 2
        // Every collector pulls the next pending index from the shared list
        val flow = flow {
            // The first index is taken without checking the context; later ones only while it is active
            do {
                val index = synchronized(indices) { indices.removeFirstOrNull() } ?: break
                homeData.ad.getOrNull(index)?.also {
                    when (val result = it.loadImage()) {
                        is Result.Success -> emit(FlowIndex(index, result.data))
                        is Result.Failed -> LogUtils.w(TAG, "getAdDrawable($index) failed: ${result.msg}")
                    }
                }
            } while (currentCoroutineContext().isActive)
        }.buffer()
        for (i in 1..flowSize) {
            adJobs.add {
                flow.collect { (index, value) ->
                    if (currentCoroutineContext().isActive) {
                        callback.onLoad(index, (value as Drawable).also { homeData.ad[index].drawable = it })
                    }
                }
            }
        }
    }

    /**
     * Null until the first init job completes or when the index is out of range.
     */
    override fun getAdUrl(index: Int): String? =
        if (initJobs.isCompleted(0)) homeData.ad.getOrNull(index)?.link else null

    /**
     * Index is 0-based and maps to the visible recommendation at position index + 1. The loaded
     * icon is kept on the item. Without such a recommendation the callback gets null at once.
     */
    override fun getAppDrawable(index: Int, callback: Callback<Drawable?>) {
        getEffective(index)?.also { item ->
            recommendJobs.add {
                when (val result = imageManager.getFromCache(
                    item.iconUrl,
                    "home"
                )) {
                    is Result.Success -> callback.onSuccess(result.data.also {
                        item.icon = it
                    })
                    is Result.Failed -> callback.onFailed(result.msg)
                }
            }
        } ?: callback.onSuccess(null)
    }

    /**
     * A hotkey app in that slot wins over a recommendation.
     */
    override fun getAppItem(index: Int): IAppItem? =
        syncHotkey { it.getOrNull(index) } ?: getEffective(index)

    override fun isDownloadable(index: Int): Boolean = (getEffective(index) != null)

    /**
     * One download helper is created lazily and reused. The file name follows the position, for
     * example position 3 gives Recommend_3.apk. Thrown errors are reported as EXCEPTION, and a
     * missing recommendation as UNKNOWN.
     */
    override fun downloadApp(index: Int, listener: IDownloadHelper.OnChangeListener) {
        getEffective(index)?.also { item ->
            installItem = item
            if (downloadHelper == null) {
                downloadHelper = DownloadHelper.getInstance()
            }
            downloadHelper?.let {
                runCatching {
                    it.setOnChangeListener(listener)
                    val name = "Recommend_${item.position}.apk"
                    it.download(BaseUtils.checkDownloadUrl(item.downloadUrl), name)
                }.exceptionOrNull()?.let { e ->
                    e.printStackTrace()
                    listener.onError(DownloadConstant.ErrorReason.EXCEPTION, e.toString())
                }
            }
        } ?: listener.onError(DownloadConstant.ErrorReason.UNKNOWN, "No recommend item[$index].")
    }

    /**
     * Returns without action when no download, no recommendation or no readable archive exists. It
     * reads the package name from the downloaded archive.
     */
    override fun saveHotkey(manager: PackageManager, action: (String) -> Unit) {
        val path = downloadHelper?.destinationPath ?: return
        val item = installItem ?: return
        val position = item.position
        val packageName = manager.getPackageArchiveInfo(path, 0)?.packageName ?: return
        // Keeps checkPackageChanges from handling this package a second time.
        mPackageAdded.remove(packageName)
        scopeLaunch {
            manager.createAppItem(packageName, position)?.let {
                scopeLaunch(true) {
                    appDao.insert(it)
                    ignoreItem(it)
                }
                reloadHotkey()
                action(packageName)
            } ?: LogUtils.w(TAG, "Cannot find app: $packageName")
        }
    }

    /**
     * Does nothing until every init job has completed.
     */
    override fun reloadHotkey() {
        if (initJobs.isCompleted) {
            scopeLaunch {
                loadHotkeys()
                changeListener?.onAppsChange()
            }
        }
    }

    /**
     * Applies pending checks in order: installed recommendations once, recorded package additions,
     * then queued package jobs. Hotkeys are reloaded if any of these changed something. A cached
     * icon array is returned as is. Otherwise each hotkey is checked: installed apps get an icon
     * and hide their recommendation, and uninstalled ones are deleted from the database.
     */
    override fun getHotkeyDrawables(manager: PackageManager, onResult: (Array<Drawable?>) -> Unit) {
        scopeLaunch {
            var needChange = false
            try {
                if (needCheckRecommend) {
                    needChange = checkRecommends(manager)
                    needCheckRecommend = false
                }
                // checkPackageChanges is called first, so it runs even when needChange is already
                // true.
                needChange = checkPackageChanges(manager) or needChange
            } catch (e: Exception) {
                // Keep whatever was detected before the failure
            }
            packageJobs.joinClear()
            if (needChange || needReload) {
                needReload = false
                loadHotkeys()
            }

            hotkeyDrawables?.let {
                onResult(it)
                return@scopeLaunch
            }
            flow {
                for (item in syncHotkey { it.toList() }) item?.run {
                    val isExists = manager.isPackageExists(packageName)
                    if (isExists && icon == null)
                        icon = runCatching { manager.getApplicationIcon(packageName) }.getOrNull()
                    emit(FlowItem(isExists, item))
                }
            }.buffer().collect {
                // value1 is the installed flag and value2 the AppItem; missing ones are deleted.
                if (it.value1 as Boolean) {
                    ignoreItem(it.value2 as AppItem)
                } else {
                    appDao.delete(it.value2 as AppItem)
                }
            }
            val output = syncHotkey { it.toList() }.map { it?.icon }.toTypedArray()
            hotkeyDrawables = output
            onResult(output)
        }
    }

    /**
     * ADDED records the package only when ignoreRecommend returns true. REPLACED clears matching
     * hotkey icons and the icon cache. REMOVED drops the recorded addition, hides the
     * recommendation, deletes the stored app and flags a reload if a hotkey or row existed.
     */
    override fun onReceive(action: IPackageReceiver.Action, packageName: String?) {
        packageName ?: return
        when (action) {
            IPackageReceiver.Action.ADDED -> if (ignoreRecommend(packageName)) {
                mPackageAdded.add(packageName)
            }
            IPackageReceiver.Action.REPLACED -> packageJobs.add(true) {
                syncHotkey { hotkeys -> hotkeys.filter { it?.packageName == packageName } }
                    .filterNotNull().takeIf { it.isNotEmpty() }?.let {
                        it.forEach { item -> item.icon = null }
                        hotkeyDrawables = null
                    }
            }
            IPackageReceiver.Action.REMOVED -> {
                if (packageAddedDelegate.isInitialized()) {
                    mPackageAdded.remove(packageName)
                }
                ignoreRecommend(packageName)
                packageJobs.add(true) {
                    val hotkey = syncHotkey { hotkeys -> hotkeys.find { it?.packageName == packageName } }
                    val item = appDao.getItemByPackageName(packageName)?.also {
                        appDao.deleteByPackageName(packageName)
                    }
                    needReload = needReload || hotkey != null || item != null
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Runs only until recommendations have been saved.
     */
    private suspend fun getHotkeys() {
        if (isRecommended) return
        val result = withContextIO { api.getRecommends() }
        if (result !is Result.Success) {
            if (result is Result.Failed) {
                LogUtils.w(TAG, "getHotkeys() failed: ${result.msg}")
            }
            return
        }
        // Keeps positions 1 to 9 and the first item per position; for example positions 0, 3, 3,
        // 10 leave one item at 3. An empty result returns and leaves recommends unchanged.
        recommends = result.data.filter { it.position in 1 until 10 }
            .distinctBy { it.position }
            .takeIf { it.isNotEmpty() } ?: return
        var reload = false
        // A recommendation is hidden when its slot is taken or its package is already stored; a
        // stored app with no hotkey (hotKey < 0) moves into the recommended slot.
        recommends.forEach { item ->
            if (appDao.isHotkeyExist(item.position)) {
                item.ignored = true
            } else {
                appDao.getItemByPackageName(item.packageName)?.let {
                    item.ignored = true
                    // Already installed: take over the recommended hotkey position
                    if (it.hotKey < 0) {
                        it.hotKey = item.position
                        appDao.insert(it)
                        reload = true
                    }
                }
            }
        }
        // Copies the returned row ids onto the recommendations by index, then marks them saved so
        // polling stops fetching them.
        recommendJob = scopeLaunch(true) {
            val ids = homeDao.insertApps(recommends)
            ids.forEachIndexed { index, row ->
                recommends[index].id = row
            }
            isRecommended = true
        }
        if (reload) {
            loadHotkeys()
        }
        // Visible recommendations remain, so the next getHotkeyDrawables checks whether they are
        // installed.
        if (recommends.any { !it.ignored }) {
            needCheckRecommend = true
        }
        if (reload || needCheckRecommend) {
            changeListener?.onAppsChange()
        }
    }

    /**
     * Each visible recommendation whose package is installed becomes a hotkey at its position and
     * is hidden; the result is true if at least one was added.
     */
    private suspend fun checkRecommends(manager: PackageManager): Boolean {
        if (recommends.all { it.ignored }) return false
        var reload = false
        recommendJob?.join()
        flow {
            recommends.filterNot { it.ignored }.forEach { item ->
                manager.createAppItem(item.packageName, item.position)?.let { emit(it) }
            }
        }.buffer().collect {
            appDao.insert(it)
            ignoreItem(it)
            reload = true
        }
        return reload
    }

    /**
     * Returns true whenever additions were recorded, even if none became a hotkey. An added
     * package becomes a hotkey only if it is still installed, matches a recommendation and that
     * slot is free.
     */
    private suspend fun checkPackageChanges(manager: PackageManager): Boolean {
        if (!packageAddedDelegate.isInitialized() || mPackageAdded.isEmpty()) return false
        val jobList = JobList()
        mPackageAdded.forEach { packageName ->
            if (manager.isPackageExists(packageName)) {
                recommends.find { it.packageName == packageName }
                    ?.takeUnless { appDao.isHotkeyExist(it.position) }
                    ?.let { recommend ->
                        manager.createAppItem(packageName, recommend.position)?.let { item ->
                            jobList.add(true) {
                                appDao.insert(item)
                                ignoreItem(item)
                            }
                        }
                    }
            }
        }
        mPackageAdded.clear()
        jobList.join()
        return true
    }

    private fun getEffective(index: Int): RecommendItem? =
        recommends.find { it.position == index + 1 && !it.ignored }

    private suspend fun IHomeItem.loadImage() = imageManager.getFromCache(image, "home")

    /**
     * Only a successful response updates bulletinTick; a bulletin is saved and announced only when
     * its id differs from the current one.
     */
    private suspend fun getBulletin() {
        val result = withContextIO { api.getBulletin() }
        if (result !is Result.Success) {
            if (result is Result.Failed) {
                LogUtils.w(TAG, "getBulletin() failed: ${result.msg}")
            }
            return
        }
        bulletinTick = Utils.elapsedTime()
        val newBulletin = result.data?.takeUnless { bulletin?.id == it.id } ?: return
        withContextIO { bulletinDao.insert(newBulletin) }
        bulletin = newBulletin
        changeListener?.onBulletinChange(newBulletin)
    }

    /**
     * With the same id it notifies only when the read flag differs. With a different stored
     * bulletin, the current one is kept if it sorts first by date, then id; otherwise the stored
     * one replaces it. Nothing is replaced without a listener.
     */
    private suspend fun checkBulletin() {
        val last = bulletinDao.getLast()
        if (bulletin?.id == last?.id) {
            if (bulletin?.isRead == last?.isRead) return
        } else if (bulletin != last && last != null) {
            bulletin?.let { current ->
                // Keep the current bulletin when it still ranks first
                if (listOf(current, last).sortedWith(mComparator).reversed()[0] == current) return
            }
        }
        changeListener?.let {
            bulletin = last
            it.onBulletinChange(last)
        }
    }

    /**
     * Null when the package is not installed; getApplicationInfo throws then and runCatching
     * swallows it. The label comes from the package manager.
     */
    private fun PackageManager.createAppItem(packageName: String, position: Int): AppItem? =
        runCatching { getApplicationInfo(packageName, 0) }.getOrNull()?.let {
            AppItem(getApplicationLabel(it).toString(), packageName).apply {
                hotKey = position
            }
        }

    /**
     * True when recommendations were never saved, or when a visible recommendation for the package
     * was found, hidden and saved. False when none matches.
     */
    private fun ignoreRecommend(packageName: String): Boolean {
        if (!isRecommended) return true
        val recommend = recommends.find { it.packageName == packageName && !it.ignored } ?: return false
        recommend.ignored = true
        scopeLaunch(true) { homeDao.insertApp(recommend) }
        return true
    }

    /**
     * The block receives the live array, so callers that iterate after the lock is released take a
     * copy with toList.
     */
    private fun <T> syncHotkey(block: (Array<AppItem?>) -> T): T = synchronized(hotkeyLock) {
        block(hotkeys)
    }
}
