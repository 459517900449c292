/*
 * Keeps an in-memory, newest-first list of bulletins, filled from paged server requests when
 * connected and from the local database otherwise, and answers through callbacks. Construction
 * starts a first load whose outcome the public getData waits for. After that, loadMore and loadNew
 * call the private getData, which turns each fetched page into a BaseData of new, updated and
 * deleted items. saveData then applies that to mData, re-sorts it and writes the changes to the
 * database in a background job. The last server page info in bulletinData decides which page comes
 * next, and the position recorded by getItem is what getImage and stopDownload use.
 */
package tw.com.fenvavik.evrotix.model

import java.text.SimpleDateFormat
import java.util.Locale
import android.graphics.drawable.Drawable

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

import tw.com.evrotix.coroutineslib.scopeAsync
import tw.com.evrotix.coroutineslib.scopeLaunch
import tw.com.evrotix.coroutineslib.withContextIO
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.api.ApiModel
import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.entity.bulletin.BulletinData
import tw.com.fenvavik.evrotix.entity.bulletin.BulletinItem
import tw.com.fenvavik.evrotix.entity.bulletin.IBulletinData
import tw.com.fenvavik.evrotix.entity.bulletin.IBulletinItem
import tw.com.fenvavik.evrotix.manager.IImageManager
import tw.com.fenvavik.evrotix.manager.INetworkManager
import tw.com.fenvavik.evrotix.manager.ImageManager
import tw.com.fenvavik.utilslib.extension.reset
import tw.com.fenvavik.utilslib.tools.Utils

class BulletinModelImp private constructor(
    private val api: IApiModel,
    db: BaseDatabase,
    private val imageManager: IImageManager,
    networkManager: INetworkManager
) : BulletinModel {

    companion object {
        /**
         * Each call builds a new instance, and each instance starts its own initial load.
         */
        fun getInstance(
            api: IApiModel = ApiModel.getInstance(),
            db: BaseDatabase = BaseDatabase.getInstance(),
            imageManager: IImageManager = ImageManager.getInstance(),
            networkManager: INetworkManager = BaseApp.getInstance(),
        ): BulletinModel = BulletinModelImp(api, db, imageManager, networkManager)

        /**
         * Page size for both server requests and database paging.
         */
        private const val PAGE_SIZE = 20
        /**
         * Interval passed to Utils.checkTimeout to limit how often loadNew runs.
         */
        private const val LOAD_TIME_OUT = 15000L
    }

    /**
     * Read once at construction, so later connectivity changes do not switch this instance between
     * the server and database paths.
     */
    override val isConnected = networkManager.isConnected

    /**
     * Last database write; saveData joins it before starting the next, so writes land in call
     * order.
     */
    private var dataJob: Job? = null

    private val bulletinDao = db.bulletinDao
    /**
     * Orders by the raw date string, then id; saveData reverses it to get newest first.
     */
    private val mComparator by lazy { compareBy<BulletinItem> { it.date }.thenBy { it.id } }
    private val formatter by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()) }
    private val mData = mutableListOf<BulletinItem>()
    /**
     * Paging info of the last server page applied; null until a fetch stores it, and loadMore
     * continues from it.
     */
    private var bulletinData: IBulletinData? = null
    private var loadNewTick = -1L
    /**
     * Set by getItem, reset to -1 by stopDownload, read by getImage.
     */
    private var selectPosition = -1

    /**
     * Declared after the fields its block reads, so they are initialized before it can run.
     */
    private val initAsync = scopeAsync {
        if (isConnected) getData(null) else loadData(null)
    }

    override fun getData(callback: Callback<List<BulletinItem>>) {
        // Once anything is loaded, answers at once without waiting or fetching.
        if (mData.isNotEmpty()) return callback.onSuccess(mData)

        scopeLaunch {
            val result = initAsync.await()

            // A Finish or Success from the initial load is answered with mData as it stands, which
            // can be empty.
            if (result !is BaseResult.Failed) return@scopeLaunch callback.onSuccess(mData)

            // Only after a failed initial load is page 0 requested again, whatever the connection
            // state.
            when (val newResult = getData(null)) {
                is BaseResult.Finish -> callback.onSuccess(listOf())
                is BaseResult.Success -> callback.onSuccess(newResult.data.new)
                is BaseResult.Failed -> callback.onFailed(newResult.msg)
            }
        }
    }

    override fun loadMore(callback: BulletinModel.BaseCallback) {
        scopeLaunch {
            // Online, paging continues from the stored server page; offline, it continues after
            // the date of the last held item.
            val result = if (isConnected) getData(bulletinData) else loadData(mData.lastOrNull())

            when (result) {
                is BaseResult.Finish -> callback.onSuccess(listOf())
                is BaseResult.Success -> {
                    val data = result.data

                    if (data.updated.isNotEmpty()) callback.onUpdate(data.updated)

                    if (data.deleted.isNotEmpty()) callback.onDelete(data.deleted)

                    if (data.new.isNotEmpty()) {
                        return@scopeLaunch callback.onSuccess(data.new)
                    }

                    // A page that only updated or deleted items gives nothing to append, so the
                    // next page is requested until new items arrive, the end is reached or a
                    // request fails.
                    loadMore(callback)
                }
                is BaseResult.Failed -> callback.onFailed(result.msg)
            }
        }
    }

    override fun loadNew(callback: Callback<List<BulletinItem>>) {
        // Rejects when offline or when the last accepted call was within LOAD_TIME_OUT.
        if (!isConnected || !Utils.checkTimeout(loadNewTick, LOAD_TIME_OUT)) {
            return callback.onFailed("System limitations.")
        }

        // Stamped before the request starts, so a failed refresh still counts toward the limit.
        loadNewTick = Utils.elapsedTime()

        scopeLaunch {
            // On success the whole merged list is returned, not just the changes.
            when (val result = getData(null)) {
                is BaseResult.Finish -> callback.onFailed("No new data.")
                is BaseResult.Success -> callback.onSuccess(mData)
                is BaseResult.Failed -> callback.onFailed(result.msg)
            }
        }
    }

    override fun getItem(position: Int): BulletinItem? = mData.getOrNull(position)?.apply {
        selectPosition = position
    }

    override fun getImage(index: Int, callback: Callback<Drawable?>) {
        // Without a selection no callback is made at all.
        if (selectPosition < 0) return

        scopeLaunch {
            // Reads the selection again inside the coroutine, so if stopDownload runs first,
            // getItem(-1) is null and the call ends silently.
            val medias = getItem(selectPosition)?.medias
            val item = medias?.getOrNull(index) ?: return@scopeLaunch

            try {
                // Media that is not an image succeeds with a null drawable.
                if (item.type != "image") return@scopeLaunch callback.onSuccess(null)

                item.drawable?.let { return@scopeLaunch callback.onSuccess(it) }

                when (val result = imageManager.getFromCache(item.content, "bulletin")) {
                    is Result.Success -> {
                        val image = result.data

                        // Stored on the media item so later calls for this index return before the
                        // image manager is asked.
                        item.drawable = image
                        callback.onSuccess(image)
                    }
                    is Result.Failed -> callback.onFailed(result.msg)
                }
            } catch (e: Throwable) {
                // Any throwable from the lookup ends in onFailed with its message or string form.
                callback.onFailed(e.message ?: "$e")
            }
        }
    }

    override fun stopDownload() {
        selectPosition = -1
    }

    private suspend fun loadData(item: IBulletinItem?) = try {
        val size = mData.size
        // Paging ends once mData holds at least as many items as the table, e.g. 40 in memory and
        // 40 stored gives Finish.
        val dbSize = bulletinDao.getCount()

        if (size >= dbSize) BaseResult.Finish
        else {
            val models = item?.let { bulletinDao.getData(PAGE_SIZE, it.date) } ?: bulletinDao.getData()

            // Rows are appended as they come; unlike the server path they are not diffed or
            // re-sorted.
            mData.addAll(models)

            BaseResult.Success(BaseData(models))
        }
    } catch (e: Exception) { BaseResult.Failed(e) }

    /**
     * Fetches the page after data, or page 0 when data is null (a stored page 2 gives page 3), and
     * turns it into a diff against mData before saving.
     */
    private suspend fun getData(data: IBulletinData?): BaseResult = when {
        data != null && data.page == data.totalPage -> BaseResult.Finish
        else -> when (val result = withContextIO { api.getBulletins(PAGE_SIZE, (data?.page ?: -1) + 1) }) {
            is Result.Failed -> BaseResult.Failed(result)
            is Result.Success -> {
                val bulletinData = result.data

                val bulletins = bulletinData.bulletins
                val output = BaseData()

                bulletins.forEach { item ->
                    if (!mData.contains(item)) {
                        // Items equal to a held one are skipped; a changed item with a known id
                        // becomes an update at its mData index, e.g. id 7 at index 3 gives
                        // updated[3]; an unknown id is new.
                        val i = mData.indexOfFirst { it.id == item.id }

                        output.put(if (i == -1) null else i, item)
                    }
                }

                // Deletions are added before the emptiness check, so a page that only reveals
                // removals still counts as a change.
                setDeleteItems(bulletinData, output)

                if (output.isEmpty()) {
                    when {
                        // With nothing changed: the last page stores its paging info and ends, a
                        // page-0 request ends without storing, and a later page moves on to the
                        // next page.
                        !bulletinData.hasNext -> {
                            this.bulletinData = bulletinData

                            BaseResult.Finish
                        }
                        data == null -> BaseResult.Finish
                        else -> getData(bulletinData)
                    }
                } else {
                    // A page-0 refresh after earlier loads replaces mData with this page's items
                    // instead of merging.
                    if (data == null && this.bulletinData != null) {
                        output.resetData(bulletins)
                    }

                    this.bulletinData = bulletinData
                    saveData(output)

                    BaseResult.Success(output)
                }
            }
        }
    }

    private suspend fun saveData(data: BaseData) {
        if (data.isEmpty()) return

        // Updates go in by index before removals and appends shift positions, because the indices
        // were computed against the list as it was.
        mData.apply {
            data.bulletins?.let { reset(it) } ?: run {
                data.updated.forEach { (key, value) -> this[key] = value }

                removeAll(data.deleted)
                addAll(data.new)
            }

            val bulletins = sortedWith(mComparator)
                .reversed()

            reset(bulletins)
        }

        // Waits for the previous write so inserts and deletes reach the database in order.
        dataJob?.join()

        dataJob = scopeLaunch {
            val change = data.changes

            if (change.isNotEmpty()) {
                // Stored items are flagged read before insertion.
                change.forEach { it.isRead = true }

                bulletinDao.insert(change)
            }
            if (data.deleted.isNotEmpty()) bulletinDao.delete(data.deleted)
        }
    }

    // Marks cached items that fall inside the fetched date range (or, on the last page,
    // are older than it) but are no longer returned by the server as deleted. It runs on the
    // caller's thread, like every other access to mData.
    private fun setDeleteItems(result: BulletinData, output: BaseData): Unit = run {
        val bulletins = result.bulletins

        // Unparseable dates map to Long.MAX_VALUE here and 0 below, so such items are picked as
        // oldest or newest only when no date parses; an empty page returns.
        val oldest = bulletins.minByOrNull {
            it.millis ?: Long.MAX_VALUE
        } ?: return@run

        val newest = bulletins.maxByOrNull { it.millis ?: 0L } ?: return@run

        // Held items without a parseable date are never marked deleted.
        val dated = mData.filter { it.millis != null }

        // A one-item page yields the same object for both ends, so the range check is skipped.
        if (oldest != newest) { dated
            .filterNot { it > newest || it < oldest }
            .filter { it.id !in bulletins.map(IBulletinItem::id) }
            .also { output.addDeleted(it) }
        }

        // On the last page, held items older than the oldest fetched one and not returned are gone
        // too.
        if (!result.hasNext) {
            dated
                .filter { it < oldest }
                .filter { it.id !in bulletins.map(IBulletinItem::id) }
                .also { output.addDeleted(it) }
        }

    }

    private val IBulletinItem.millis: Long?
        get() = formatter.runCatching { parse(this@millis.date) }.getOrNull()?.time

    /**
     * Compares parsed times, then ids on a tie, e.g. equal times with ids 4 and 9 put 4 first; if
     * either time is null the items count as equal.
     */
    private operator fun IBulletinItem.compareTo(item: IBulletinItem) = item.millis
        ?.let { millis?.compareTo(it) }
        ?.let { if (it == 0) id.compareTo(item.id) else it } ?: 0

    /**
     * Finish means nothing more to load or nothing changed, Success carries the applied diff, and
     * Failed carries a message.
     */
    private sealed class BaseResult {
        object Finish: BaseResult()
        class Success(val data: BaseData) : BaseResult()
        class Failed(val msg: String) : BaseResult() {
            constructor(failed: Result.Failed) : this(failed.msg)
            constructor(e: Throwable) : this(e.message ?: "$e")
        }
    }

    /**
     * Diff from one load; the constructor argument seeds the new list, as the database path uses
     * it.
     */
    private class BaseData(news: List<BulletinItem>? = null) {
        val new = mutableListOf<BulletinItem>()
        /**
         * Keyed by position in mData when the diff was built.
         */
        val updated = hashMapOf<Int, BulletinItem>()
        val deleted = mutableListOf<BulletinItem>()
        val changes get() = new + updated.values

        /**
         * Non-null only after resetData, telling saveData to replace mData rather than merge.
         */
        var bulletins: List<BulletinItem>? = null
            private set

        init { news?.let { new.addAll(it) } }

        fun put(key: Int?, value: BulletinItem) {
            // A null index means the item is new.
            key?.also { updated[key] = value } ?: add(value)
        }

        fun add(item: BulletinItem) { new.add(item) }

        fun resetData(data: List<BulletinItem>) {
            bulletins = data.toList()
        }

        fun addDeleted(list: List<BulletinItem>) { deleted.addAll(list) }

        /**
         * Ignores bulletins; getData calls resetData only on a non-empty diff.
         */
        fun isEmpty() = new.isEmpty() && updated.isEmpty() && deleted.isEmpty()
    }
}
