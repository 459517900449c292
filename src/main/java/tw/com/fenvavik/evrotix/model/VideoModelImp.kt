/*
 * Serves the video screen for one menu entry. It fetches the catalog tree through the API, lets
 * the caller walk into and back out of catalogs, unlocks catalogs that have a password, runs
 * YouTube keyword searches with paging, and loads thumbnails. A map shared by every instance and
 * keyed by menu holds fetched catalogs and keyword results until they time out: init restores from
 * it and stop() writes back to it. Navigation state lives in selectedList, selectCatalog and
 * mPath, and getSelectData decides which list a position refers to. Each search records the tick
 * at which it started, so setCancel and setSearchKeyword can make later-arriving results be
 * dropped.
 */
package tw.com.fenvavik.evrotix.model

import android.graphics.drawable.Drawable
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import tw.com.evrotix.coroutineslib.list.JobList
import tw.com.evrotix.coroutineslib.scopeLaunch
import tw.com.evrotix.coroutineslib.withContextIO
import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.entity.HistoryItem
import tw.com.fenvavik.evrotix.entity.IHistoryItem
import tw.com.fenvavik.evrotix.entity.page.IMenuData
import tw.com.fenvavik.evrotix.entity.video.IVideoItem
import tw.com.fenvavik.evrotix.entity.video.IYoutubeToken
import tw.com.fenvavik.evrotix.entity.video.VideoCatalog
import tw.com.fenvavik.evrotix.entity.video.VideoItem
import tw.com.fenvavik.evrotix.manager.IImageManager
import tw.com.fenvavik.evrotix.manager.ImageManager
import tw.com.fenvavik.evrotix.widget.FlowIndex
import tw.com.fenvavik.utilslib.tools.Utils
import tw.com.fenvavik.utilslib.tools.UtilsCipher

// Implementation of VideoModel.
open class VideoModelImp(private val menu: IMenuData, val api: IApiModel
                         , db: BaseDatabase
                         , private val imageManager: IImageManager) : VideoModel {
    companion object {
        /**
         * Shared by all instances for the same menu, so a new instance can skip the network fetch
         * while the entry is still fresh.
         */
        private val sDataMap = ConcurrentHashMap<IMenuData, DataObj>()

        /**
         * Always builds a new instance; instances share data only through sDataMap.
         */
        fun getInstance(menuItem: IMenuData, apiModel: IApiModel, db: BaseDatabase = BaseDatabase.getInstance()
                , imageManager: IImageManager = ImageManager.getInstance()): VideoModel {
            return VideoModelImp(menuItem, apiModel, db, imageManager)
        }

        /**
         * keywords is mutable because stop() attaches the keyword map to an entry that already
         * exists.
         */
        private data class DataObj(val tick: Long, val data: List<IVideoItem>) {
            var keywords = emptyMap<String, KeywordItem>()
            /**
             * Passes the creation tick and 1800000L to Utils.checkTimeout; stop() uses the same
             * limit for checkTick.
             */
            fun isTimeout() = Utils.checkTimeout(tick, 1800000L)
        }
    }

    private val historyDao = db.getHistoryDao()
    /**
     * Only an exact linkTag of "VIDEO" makes this model searchable.
     */
    private val searchable = menu.linkTag == "VIDEO"

    /**
     * Stays -1 until catalogs are restored or fetched; stop() checks it against the cache limit.
     */
    private var checkTick = -1L
    private val mData = mutableListOf<IVideoItem>()
    private var mPath = "/"
    private val mHistories = mutableListOf<IHistoryItem>()
    private var mSearchKeyword: String? = null
    private var mSearchTick = 0L
    private var mCancelTick = 0L
    private var mYoutubeToken: IYoutubeToken? = null
    /**
     * Back stack for getParent: each entry records the catalog, path, position and offset to
     * return to.
     */
    private val selectedList = mutableListOf<SelectItem>()
    private var selectCatalog: VideoCatalog? = null
    private val mKeywordMap = ConcurrentHashMap<String, KeywordItem>()
    /**
     * Collects every result page for the current keyword; it is used to drop duplicates and for
     * the 100-item cap in hasNext.
     */
    private var mYoutubeVideos = mutableListOf<IVideoItem>()
    private var initSearch = false
    private var mInitSearch = false
    private var mLockCatalog: VideoCatalog? = null

    /**
     * getHistories joins this job so it reads mHistories only after the latest load or insert has
     * finished.
     */
    private var historyJob: Job

    private val catalogRange = 5 .. 9
    private val contentRange = 9 .. 24

    init {
        // A timed-out entry is ignored here but left in the map; stop() removes it.
        sDataMap[menu].let { dataObj ->
            (if (dataObj?.isTimeout() == true) null else dataObj)?.run {
                checkTick = tick
                mData.addAll(data)
                if (keywords.isNotEmpty()) mKeywordMap.putAll(keywords)
            }
        }

        historyJob = scopeLaunch(true) {
            mHistories.addAll(historyDao.getHistories(menu.linkTag))
        }
    }

    override val title: String get() = menu.titleText ?: ""

    override val icon: Drawable? get() = menu.iconDrawable

    override val path: String get() = mPath

    /**
     * Reports false on the first read and true on every later read, because the getter sets the
     * flag.
     */
    override val isInitSearch: Boolean get() {
        val isInit = initSearch
        if (!isInit) initSearch = true

        return isInit
    }

    override val isSearchable: Boolean get() {
        return searchable
    }

    /**
     * For example, five pages of 20 videos bring mYoutubeVideos to 100, so hasNext turns false
     * even when a next token exists.
     */
    override val hasNext: Boolean
        get() = (mYoutubeToken?.nextToken) != null && mYoutubeVideos.size < 100

    // Results of searches started before this call are dropped.
    override fun setCancel() {
        // isCancelled compares this tick with each search's start tick; any search that started
        // earlier is discarded and its YouTube state is cleared.
        mCancelTick = Utils.elapsedTime()
    }

    /**
     * Clears drawables so images are not held, while the item lists themselves stay in the shared
     * cache.
     */
    override fun stop() {
        mInitSearch = false

        release(mData)

        // Remove the keyword if it has expired or has no data.
        mKeywordMap.keys.toSet().forEach {
            val keyword = mKeywordMap[it]

            if (keyword == null || keyword.isExpired()) mKeywordMap.remove(it)
            else release(keyword.data)
        }
        // Update or remove the dataObj.
        if (Utils.checkTimeout(checkTick, 1800000L)) {
            sDataMap.remove(menu)
        } else {
            sDataMap[menu]?.let { it.keywords = this.mKeywordMap }
        }
    }

    override fun getData(callback: Callback<List<IVideoItem>>) {
        // A non-empty mData is returned at once with no network call.
        mData.takeIf { it.isNotEmpty() }?.let {
            callback.onSuccess(it)
        } ?: let {
            scopeLaunch {
                when (val result = withContextIO { getCatalogs() }) {
                    is Result.Success -> {
                        val tick = Utils.elapsedTime()
                        checkTick = tick

                        mData.addAll(result.data)

                        callback.onSuccess(result.data)

                        // Update cache.
                        withContextIO {
                            // Stores mData itself together with the tick used for checkTick, so
                            // init and stop work from the same time base.
                            sDataMap[menu] = DataObj(tick, mData)
                        }
                    }
                    is Result.Failed -> {
                        callback.onFailed(result.msg)
                    }
                }
            }
        }
    }

    override fun getItem(position: Int, offset: IntArray, callback: VideoModel.ItemCallback) {
        // The entry is pushed before the password check, so a failed passCatalog can pop it again.
        getSelectData()[position].let { item ->
            when (item) {
                is VideoCatalog -> {
                    // offset is not read here; getParent hands it back unchanged.
                    selectedList.add(SelectItem(selectCatalog, path, position, offset))

                    // A blank password counts as no password.
                    item.password?.takeIf { it.isNotBlank() }?.let {
                        mLockCatalog = item
                        callback.onPassword()
                    } ?: let {
                        goCatalog(item, callback)
                    }
                }
                is VideoItem -> callback.onMedia(item)
            }
        }
    }

    /**
     * Returns false when the stack is empty, leaving back handling to the caller.
     */
    override fun getParent(callback: VideoModel.ParentCallback): Boolean {
        var isYoutube = false
        selectedList.removeLastOrNull()?.let { last ->
            if (selectCatalog?.type == Constant.VideoType.KEYWORDS) {
                isYoutube = true
            }

            selectCatalog = last.catalog

            // Back to the list of top catalog.
            if (selectedList.isEmpty() || isYoutube) {
                (if (isYoutube) mSearchKeyword else null)?.let {
                    // Saves the token and pages into the keyword entry so re-entering the keyword
                    // restores them; this happens only if an entry exists.
                    mKeywordMap[it]?.save(mYoutubeToken, mYoutubeVideos)
                }
                // Clearing the keyword also bumps mSearchTick, so loadMore results still in flight
                // are dropped.
                setSearchKeyword(null)
                if (mYoutubeToken != null) {
                    mYoutubeToken = null
                    mYoutubeVideos.clear()
                }
            }

            mPath = last.path

            // When the popped entry has no catalog, an empty list is returned; search entries
            // carry index -1 and a null offset.
            callback.onResult(last.catalog?.list ?: emptyList(), last.index, last.offset)

            return true
        } ?: return false
    }

    /**
     * The pending catalog is consumed once. The call returns false when nothing is pending, and
     * true without opening anything when the catalog has a null password.
     */
    override fun passCatalog(pwd: String?, callback: VideoModel.ItemCallback): Boolean =
        mLockCatalog?.let { catalog ->
            mLockCatalog = null

            catalog.password?.let {
                // A null pwd never matches. Only the stored value is lowercased; the digest from
                // UtilsCipher.toMD5 is compared as it is returned. On a mismatch, the entry pushed
                // by getItem is popped.
                val result = pwd?.let { UtilsCipher.toMD5(it) } == it.lowercase(Locale.ROOT)
                if (result) {
                    goCatalog(catalog, callback)
                } else selectedList.removeLast()

                return result
            } ?: true
        } ?: false

    override fun getHistories(onResult: (List<String>) -> Unit) {
        scopeLaunch {
            historyJob.join()

            val topic = mutableListOf<String>()
            mHistories.forEach {
                topic.add(it.keyword)
            }

            onResult(topic)
        }
    }

    override fun searchByText(text: String, callback: Callback<List<IVideoItem>>) {
        // Replaces historyJob so that getHistories waits for this update. For example, with 10
        // stored entries, a new keyword makes 11 and the oldest is dropped; a repeated keyword
        // moves to the front instead.
        historyJob = scopeLaunch(true) {
            val item = HistoryItem(menu.linkTag, text)
            historyDao.insert(item)
            mHistories.removeAll { it.keyword == item.keyword }
            mHistories.add(0, item)

            if (mHistories.size > 10) {
                mHistories.removeLast()
            }
        }

        // Taken before the launch so that a setCancel during the request makes isCancelled true.
        val tick = Utils.elapsedTime()

        scopeLaunch {
            val result = withContextIO { searchVideos(text) }
            if (isCancelled(tick)) return@scopeLaunch

            when (result) {
                is Result.Success -> {
                    // Pushed only on success, without an index or offset.
                    selectedList.add(SelectItem(selectCatalog, path))
                    setSearchKeyword(text)

                    callback.onSuccess(result.data)
                }
                is Result.Failed -> callback.onFailed(result.msg)
            }
        }
    }

    override fun loadMore(callback: Callback<List<IVideoItem>>) {
        if (!hasNext) {
            callback.onSuccess(emptyList())
            return
        }

        val token = mYoutubeToken?.nextToken
        val keyword = mSearchKeyword
        if (token != null && keyword != null) {
            val tick = Utils.elapsedTime()

            scopeLaunch {
                val result = withContextIO { searchFromYoutube(keyword, token) }
                // Delivers the result only if the keyword is unchanged and no setSearchKeyword
                // happened after the start. The videos were already appended to mYoutubeVideos
                // either way.
                if (keyword == mSearchKeyword && mSearchTick <= tick) {
                    when (result) {
                        is Result.Success -> callback.onSuccess(result.data)
                        is Result.Failed -> callback.onFailed(result.msg)
                    }
                }
            }
        } else callback.onFailed("This must be used after searchByText() is called.")
    }

    /**
     * Always fails and then finishes.
     */
    override fun getPowerPoint(url: String, callback: Callback<List<String>>) {
        callback.onFailed("Not support ppt.")
        callback.onFinish()
    }

    /**
     * Open so that subclasses can supply catalogs or search results from another source.
     */
    open suspend fun getCatalogs(): Result<List<IVideoItem>> = api.getVideoData(menu.linkTag)

    open suspend fun searchVideos(text: String): Result<List<IVideoItem>> = searchFromYoutube(text)

    /**
     * YouTube results take priority, then the open catalog, then the top-level list.
     */
    private fun getSelectData() = if (mYoutubeVideos.isNotEmpty()) mYoutubeVideos else selectCatalog?.list ?: mData

    private fun setSearchKeyword(value: String?) {
        mSearchKeyword = value
        mSearchTick = Utils.elapsedTime()
    }

    private fun goCatalog(catalog: VideoCatalog, callback: VideoModel.ItemCallback) {
        // For example, "/" becomes "/Music/" on entering Music; getParent restores the saved path.
        mPath += catalog.name + "/"
        selectCatalog = catalog

        when (catalog.type) {
            Constant.VideoType.KEYWORDS -> {
                val key = catalog.keywords

                if (!key.isNullOrBlank()) loadKeywords(key.trim(), callback)
                else callback.onKeyword(emptyList())
            }
            else -> callback.onItems(catalog.type, catalog.list)
        }
    }

    private fun loadKeywords(keyword: String, callback: VideoModel.ItemCallback) {
        // Sends an empty list with an empty message before the cached or fetched result arrives.
        callback.onKeyword(emptyList(), "")

        // isExpired is true when the entry is older than 300000L or holds no data, so an entry
        // that was never saved is always refetched.
        mKeywordMap[keyword]?.takeIf { !it.isExpired() }?.run {
            setSearchKeyword(keyword)
            mYoutubeToken = token
            mYoutubeVideos.addAll(data)

            callback.onKeyword(data)
        } ?: let {
            val tick = Utils.elapsedTime()

            scopeLaunch {
                val result = withContextIO { searchFromYoutube(keyword) }
                if (isCancelled(tick)) return@scopeLaunch

                when (result) {
                    is Result.Success -> {
                        setSearchKeyword(keyword)
                        // The new entry holds no data until getParent saves the pages into it.
                        mKeywordMap[keyword] = KeywordItem()

                        callback.onKeyword(result.data)
                    }
                    is Result.Failed -> callback.onKeyword(emptyList(), "[$keyword]: ${result.msg}")
                }
            }
        }
    }

    /**
     * Cancellation also clears the token and pages so that no partial search state remains.
     */
    private fun isCancelled(tick: Long): Boolean {
        val output = mCancelTick > tick
        if (output) {
            mYoutubeToken = null
            mYoutubeVideos.clear()
        }

        return output
    }

    /**
     * Recurses into nested catalogs.
     */
    private fun release(list: List<IVideoItem>?) {
        list?.forEach {
            it.drawable = null
            if (it is VideoCatalog) release(it.list)
        }
    }

    /**
     * A VideoItem is loaded from YouTube while a keyword is set; anything else comes from the
     * cache.
     */
    private suspend fun getImage(item: IVideoItem, folder: String, isTemp: Boolean): Result<*> {
        val result = if (item is VideoItem && mSearchKeyword != null) {
            imageManager.getFromYoutube(item.thumbnail, item.content, folder, isTemp)
        } else {
            imageManager.getFromCache(item.thumbnail, folder)
        }

        if (result is Result.Success<*>) item.drawable = result.data as Drawable

        return result
    }

    // YouTube search.
    private suspend fun searchFromYoutube(keyword: String, token: String? = null): Result<List<IVideoItem>> {
        return when (val result = withContextIO { api.searchByYoutube(keyword, token) }) {
            is Result.Success -> {
                mYoutubeToken = result.data

                // contains relies on the items' equality to detect duplicates.
                val videos = result.data.videos.filterNot { mYoutubeVideos.contains(it) }
                // Every video of this page is already listed, so go on with the next page.
                if (videos.isEmpty() && result.data.nextToken != null) {
                    searchFromYoutube(keyword, result.data.nextToken)
                } else {
                    mYoutubeVideos.addAll(videos)
                    Result.Success(videos)
                }
            }
            is Result.Failed -> result
        }
    }

    override fun getThumbnails(callback: VideoModel.ThumbnailCallback) {
        val data = getSelectData().toList()
        // A free-text search outside a KEYWORDS catalog stores its images under "temp"; everything
        // else goes under "video".
        val isTemp = mSearchKeyword != null && selectCatalog?.type != Constant.VideoType.KEYWORDS
        val folder = if (isTemp) "temp" else "video"

        // Selects items that have no drawable yet and a non-blank thumbnail.
        val indices = data.withIndex()
            .mapNotNull {
                if (it.value.drawable == null && it.value.thumbnail.isNotBlank()) it.index
                else null
            }
            .toMutableList()
        // Uses at most five collectors; for example, 12 pending items give 5 collectors and 2 give
        // 2.
        val flowSize = if (indices.size > 5) 5 else indices.size

        if (flowSize == 0) return

        // Load and convert items from indices.
        val imageFlow = flow {
            // Each collector runs this body separately, but all of them take from the same indices
            // list, so the items are split among them.
            var index = indices.removeFirstOrNull()

            while (index != null) {
                val item = data[index]
                val result = getImage(item, folder, isTemp)
                emit(FlowIndex(index, result))

                index = indices.removeFirstOrNull()
            }
        }.buffer()

        val fails = mutableListOf<String>()
        val jobList = JobList()
        repeat(flowSize) {
            jobList.add {
                imageFlow.collect {
                    when (val result = it.value) {
                        is Result.Success<*> -> {
                            // Notifies only if the list shown is still equal to the list loaded.
                            if (data == getSelectData()) callback.onLoad(it.index)
                        }
                        is Result.Failed -> synchronized(fails) {
                            fails.add("Item(${it.index}, ${data[it.index].name}): ${result.msg}")
                        }
                    }
                }
            }
        }

        // Once all collectors finish, the failures are reported in a single callback.
        scopeLaunch {
            jobList.join()
            if (fails.isNotEmpty()) callback.onFailed("[${fails.joinToString()}]")
        }
    }

    private class SelectItem(val catalog: VideoCatalog?, val path: String
                             , val index: Int = -1, val offset: IntArray? = null)

    /**
     * tick is set at creation and is not changed by save, so the 300000L age counts from the first
     * search; save copies the list.
     */
    private class KeywordItem {
        val tick = Utils.elapsedTime()
        var token: IYoutubeToken? = null
        var data = emptyList<IVideoItem>()

        fun isExpired() = Utils.checkTimeout(tick, 300000L) || data.isEmpty()
        fun save(token: IYoutubeToken?, data: List<IVideoItem>) {
            this.token = token
            this.data = data.toList()
        }
    }
}
