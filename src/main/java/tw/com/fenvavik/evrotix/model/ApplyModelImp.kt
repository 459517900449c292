/*
 * Serves the market app list, popular apps, their icons and APK downloads to callers, keeping an
 * in-memory copy backed by a local database and refreshed from the API. Construction starts
 * coroutines that first load cached rows and then fetch remote data, and the public getters wait
 * on those jobs before answering through callbacks. Remote fetches are throttled by tick
 * timestamps kept in the companion, and database writes are queued in dbJobs. Callers get the
 * single instance through getInstance, and stop drains pending jobs before dropping it so the next
 * call builds a fresh one.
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
import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.constant.DownloadConstant
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.entity.app.AppLink
import tw.com.fenvavik.evrotix.entity.app.PopularApp
import tw.com.fenvavik.evrotix.entity.market.IMarketItem
import tw.com.fenvavik.evrotix.entity.market.MarketItem
import tw.com.fenvavik.evrotix.manager.ApkManager
import tw.com.fenvavik.evrotix.manager.IApkManager
import tw.com.fenvavik.evrotix.manager.IImageManager
import tw.com.fenvavik.evrotix.manager.ISharedPreferences
import tw.com.fenvavik.evrotix.manager.ImageManager
import tw.com.fenvavik.evrotix.manager.download.DownloadHelper
import tw.com.fenvavik.evrotix.manager.download.IDownloadHelper
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.evrotix.widget.FlowIndex
import tw.com.fenvavik.utilslib.addSuffix
import tw.com.fenvavik.utilslib.extension.reset
import tw.com.fenvavik.utilslib.tools.LogUtils
import tw.com.fenvavik.utilslib.tools.Utils

class ApplyModelImp private constructor(private val api: IApiModel, db: BaseDatabase, private val sp: ISharedPreferences,
                    private val imageManager: IImageManager) : ApplyModel {
    private val marketDao = db.marketDao
    /**
     * Holds the two start-up jobs in order: index 0 loads cached items and index 1 fetches remote
     * data and icons; some methods join the whole list, others only index 0.
     */
    private val initJobs = JobList()
    /**
     * Queued database writes; stop waits for and clears them before the instance is released.
     */
    private val dbJobs = JobList()
    private var apps = mutableListOf<MarketItem>()
    private var populars = mutableListOf<PopularApp>()
    private var mApkManager: IApkManager? = null
    /**
     * Time of the last icon load, -1 before any load and reset to -1 whenever the market list
     * changes.
     */
    private var iconTick = -1L
    private var downloadHelper: IDownloadHelper? = null
    /**
     * Link of the last download the helper accepted without throwing.
     */
    private var downloadLink: AppLink? = null
    private var retryJob: Job? = null
    /**
     * Set by stop and cleared by start; loadIcons checks it to stop reporting to its callback.
     */
    private var isStop = false
    private var endJob: Job? = null

    init {
        // The first job loads the cached market items; later callers wait on it via initJobs[0]
        initJobs.add(true) {
            apps.addAll(marketDao.getData())
        }
        initJobs.add(true) {
            // Icons are fetched only when the market refresh returned no error message.
            if (getMarketData() == null) loadIcons()
        }
    }

    /**
     * Runs at construction like initJobs, cached populars first and then a remote refresh;
     * getPopularApps joins it before answering.
     */
    private val popularJob = scopeLaunch(true) {
        populars.addAll(marketDao.getPopulars())
        getPopulars()
    }

    val ignoreOneClicks
        get() = sp.ignoreOneClickSet

    /** Returns an error message, or null when the data is up to date. */
    suspend fun getMarketData(): String? {
        if (!Utils.checkTimeout(marketTick, marketTimeout)) return null
        when (val result = api.getMarket()) {
            is Result.Failed -> return result.msg
            is Result.Success -> {
                // Waits for the cached rows so their addAll cannot land after this reset and mix
                // stale rows into the new list.
                initJobs[0].join()
                // distinctBy keeps the first item for each package name.
                val data = result.data.distinctBy { it.packageName }
                // contentEquals compares items in order with equals, so an unchanged reply skips
                // the list swap and the database write.
                if (!apps.toTypedArray().contentEquals(data.toTypedArray())) {
                    apps.reset(data)
                    iconTick = -1L
                    dbJobs.add(true) {
                        marketDao.insert(data)
                        marketDao.excludeItems(data.map { it.packageName })
                    }
                }
            }
        }
        // Ignore flags are recomputed even when the list is unchanged, since the saved ignore set
        // may have changed.
        checkIgnores()
        // The tick is updated only on success; a failure returns earlier, so the next call retries
        // at once.
        marketTick = Utils.elapsedTime()
        return null
    }

    /** Returns an error message, or null when the data is up to date. */
    suspend fun getPopulars(): String? {
        if (!Utils.checkTimeout(popularTick, popularTimeout)) return null
        when (val result = api.getPopularApps()) {
            is Result.Failed -> return result.msg
            is Result.Success -> {
                val data = result.data
                // A null reply compares unequal to the current list, so it is still passed to
                // reset and insertPopulars.
                if (!populars.toTypedArray().contentEquals(data?.toTypedArray())) {
                    populars.reset(data)
                    dbJobs.add(true) {
                        marketDao.clearPopulars()
                        marketDao.insertPopulars(data)
                    }
                }
            }
        }
        popularTick = Utils.elapsedTime()
        return null
    }

    /**
     * True only when the last started download's link is a MarketItem.
     */
    override fun isDownloadMarket() = downloadLink?.let { it is MarketItem } ?: false

    override fun getDownloadPackageName() = downloadLink?.packageName

    override fun getApkManager(): IApkManager {
        var manager = mApkManager
        if (manager == null) {
            manager = ApkManager.getInstance()
            mApkManager = manager
        }
        return manager
    }

    override fun start() {
        // Cancelling a pending end job keeps this instance registered when start follows stop
        // before the queued writes finish.
        endJob?.cancel()
        isStop = false
    }

    override fun stop() {
        isStop = true
        downloadHelper?.cancel()
        retryJob?.cancel()
        mApkManager = null
        // Teardown waits for start-up and queued writes, then clears the singleton so the next
        // getInstance builds a new model.
        endJob = scopeLaunch(true) {
            initJobs.join()
            dbJobs.joinClear()
            mInstance = null
        }
    }

    override fun checkIgnore(action: (Int) -> Unit) {
        // Before start-up completes nothing is reported.
        if (!initJobs.isCompleted) return
        scopeLaunch {
            val ignores = ignoreOneClicks.orEmpty()
            apps.forEachIndexed { index, item ->
                if (!withContextIO {
                    item.isIgnore || item.packageName !in ignores
                }) {
                    item.isIgnore = true
                    action(index)
                }
            }
        }
    }

    override fun getMarketItems(callback: Callback<List<IMarketItem>>) {
        scopeLaunch {
            initJobs.join()
            // Data fresher than the 15-minute window is served from memory without calling the
            // API.
            if (!Utils.checkTimeout(marketTick, marketTimeout)) {
                checkIgnores()
                callback.onSuccess(apps)
                return@scopeLaunch
            }
            getMarketData()?.let { callback.onFailed(it) } ?: callback.onSuccess(apps)
        }
    }

    override fun getMarketIcons(callback: ApplyModel.IconCallback) {
        // Only one pending retry is kept; a new request replaces the previous one.
        retryJob?.cancel()
        if (!Utils.checkTimeout(iconTick, timeout)) {
            // Icons were loaded recently; wait until the interval has passed before retrying
            retryJob = scopeLaunch {
                // Polls once per second until checkTimeout reports the 10-second interval since
                // iconTick as passed.
                while (!Utils.checkTimeout(iconTick, timeout)) {
                    delay(1000L)
                }
                loadIcons(callback)
            }
            return
        }
        scopeLaunch {
            loadIcons(callback)
        }
    }

    override fun getMarketItem(index: Int): IMarketItem? = apps.getOrNull(index)

    override fun downloadMarket(index: Int, listener: IDownloadHelper.OnChangeListener) {
        // An out-of-range index reports UNKNOWN to the listener instead of throwing.
        apps.getOrNull(index)?.let { item ->
            downloadApp(item, "MarketApp_$index", listener)
        } ?: listener.onError(DownloadConstant.ErrorReason.UNKNOWN,"Market item[$index] not found.")
    }

    override fun cancelIgnore(packageName: String, onFinish: () -> Unit) {
        scopeLaunch {
            // A null saved set ends the call without onFinish.
            val ignores = withContextIO { ignoreOneClicks?.toMutableSet() } ?: return@scopeLaunch
            // Also ends without onFinish when the package was not in the set.
            if (!ignores.remove(packageName)) return@scopeLaunch
            withContextIO {
                // Writes the reduced copy back, then recomputes every flag so the package no
                // longer shows as ignored.
                sp.ignoreOneClickSet = ignores
                checkIgnores()
            }
            onFinish()
        }
    }

    override fun getPopularApps(callback: Callback<List<AppLink>>) {
        scopeLaunch {
            popularJob.join()
            if (!Utils.checkTimeout(popularTick, popularTimeout)) {
                callback.onSuccess(populars)
                return@scopeLaunch
            }
            getPopulars()?.let { callback.onFailed(it) } ?: callback.onSuccess(populars)
        }
    }

    override fun getPopularApp(index: Int): AppLink? = populars.getOrNull(index)

    override fun downloadPopular(index: Int, listener: IDownloadHelper.OnChangeListener) {
        populars.getOrNull(index)?.let { item ->
            downloadApp(item, "Popular_$index", listener)
        } ?: listener.onError(DownloadConstant.ErrorReason.UNKNOWN,"Popular item[$index] not found.")
    }

    /** Loads the missing market icons and reports a failure when some of them could not be loaded. */
    suspend fun loadIcons(callback: ApplyModel.IconCallback? = null) {
        initJobs[0].join()
        val items = apps
        val missing = items.fold(0) { num, app ->
            num + if (app.icon == null) 1 else 0
        }
        // With nothing missing the method returns before updating iconTick and reports nothing to
        // the callback.
        if (missing <= 0) return
        flow {
            items.forEachIndexed { index, app ->
                if (app.icon == null) {
                    val image = imageManager.getImage(app.iconUrl)
                    if (image is Result.Success) {
                        app.icon = image.data
                        emit(FlowIndex(index, image.data))
                    } else if (image is Result.Failed) {
                        LogUtils.w(TAG, "loadIcons() failed: ${image.msg}")
                    }
                }
            }
        }.buffer().collect {
            if (!isStop) callback?.onLoad(it.index, it.value as Drawable)
        }
        iconTick = Utils.elapsedTime()
        if (isStop) return
        val stillMissing = items.count { it.icon == null }
        // Example: with 3 missing, if none loads stillMissing is 3 and the message is sent; if 1
        // loads stillMissing is 2 and onFailed gets null; if all load nothing is reported.
        if (stillMissing == missing) {
            callback?.onFailed("All icons failed to load.")
        } else if (stillMissing > 0) {
            callback?.onFailed(null)
        }
    }

    fun checkIgnores() {
        val ignores = ignoreOneClicks.orEmpty()
        // Sets the flag both ways, so packages removed from the set lose it.
        apps.forEach { app ->
            app.isIgnore = app.packageName in ignores
        }
    }

    fun downloadApp(app: AppLink, defName: String, listener: IDownloadHelper.OnChangeListener) {
        // The helper is fetched once and reused, and its listener is replaced on each download.
        if (downloadHelper == null) {
            downloadHelper = DownloadHelper.getInstance()
        }
        val helper = downloadHelper ?: return
        try {
            helper.setOnChangeListener(listener)
            val name = app.label.replace(' ', '_')
            // Spaces in the label become underscores; an empty label falls back to defName such as
            // MarketApp_3, and the result goes to addSuffix with .apk.
            helper.download(BaseUtils.checkDownloadUrl(app.downloadUrl), (name.ifEmpty { null } ?: defName).addSuffix(".apk"))
            downloadLink = app
        } catch (e: Throwable) {
            // Any throwable, including one from checkDownloadUrl, is reported as EXCEPTION with
            // its text, and downloadLink keeps its previous value.
            listener.onError(DownloadConstant.ErrorReason.EXCEPTION, e.toString())
        }
    }

    companion object {
        private const val TAG = "ApplyModel"
        private const val marketTimeout = 15 * 60 * 1000L
        private const val popularTimeout = 15 * 60 * 1000L
        private const val timeout = 10 * 1000L
        /**
         * Ticks live in the companion, so a new instance created after stop within 15 minutes
         * keeps its cached rows without refetching.
         */
        private var marketTick = -1L
        private var popularTick = -1L

        private var mInstance: ApplyModel? = null

        /**
         * Arguments are used only when no instance exists; later calls return the existing model
         * and ignore them.
         */
        fun getInstance(apiModel: IApiModel, db: BaseDatabase, sp: ISharedPreferences = BaseApp.sp,
                        imageManager: IImageManager = ImageManager.getInstance()): ApplyModel {
            var instance = mInstance
            if (instance == null) {
                instance = ApplyModelImp(apiModel, db, sp, imageManager)
                mInstance = instance
            }
            return instance
        }
    }
}
