/*
 * Loads the contact-and-support data and the Q&A list from a local DAO, refreshes each from the
 * remote API at most once per reload interval, builds QR-code bitmaps and starts an APK download.
 * Construction queues the DAO loads on two JobLists, and each public getter joins its list before
 * reading the in-memory copy. It then fetches remotely only if needed and reports through stored
 * callbacks. The companion's checkTick is shared by all instances, while the per-source flags
 * belong to each instance.
 */
package tw.com.fenvavik.evrotix.model

import androidx.core.graphics.drawable.toBitmap
import kotlinx.coroutines.Job
import tw.com.evrotix.coroutineslib.scopeLaunch
import tw.com.evrotix.coroutineslib.withContextIO
import tw.com.evrotix.coroutineslib.list.JobList
import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.constant.DownloadConstant
import tw.com.fenvavik.evrotix.constant.QrError
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.db.dao.CSDao
import tw.com.fenvavik.evrotix.entity.IMediaItem
import tw.com.fenvavik.evrotix.entity.app.AppLink
import tw.com.fenvavik.evrotix.entity.cs.CSData
import tw.com.fenvavik.evrotix.entity.cs.ICSData
import tw.com.fenvavik.evrotix.entity.cs.QAItem
import tw.com.fenvavik.evrotix.manager.IImageManager
import tw.com.fenvavik.evrotix.manager.ImageManager
import tw.com.fenvavik.evrotix.manager.download.DownloadHelper
import tw.com.fenvavik.evrotix.manager.download.IDownloadHelper
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.evrotix.widget.QrCallback
import tw.com.fenvavik.utilslib.addSuffix
import tw.com.fenvavik.utilslib.extension.reset
import tw.com.fenvavik.utilslib.tools.Utils

/**
 * Built only through getInstance, which creates a fresh instance on each call.
 */
class CSModelImp private constructor(
    private val api: IApiModel,
    db: BaseDatabase,
    private val imageManager: IImageManager
) : CSModel {

    private val csDao: CSDao = db.getCSDao()
    override var qaPosition = 0
    private var mData: CSData? = null
    /**
     * Job index 0 is the DAO load; the private refresh joins it so it compares remote data against
     * the cached copy, not against null.
     */
    private val dataJobs = JobList().apply {
        add(true) { mData = csDao.getData() }
    }

    private var dataCallback: CSModel.Callback<ICSData>? = null;

    private val qaList: MutableList<QAItem> = mutableListOf()
    private val qaJobs = JobList().apply {
        add(true) { qaList.addAll(csDao.getQAList()) }
    }

    // Per-source flags (data, QA) marking a successful remote refresh
    private val checkArray = arrayOf(false, false)

    override fun getQASub(pos: Int, result: (List<String>) -> Unit) {
        // Returns the labels of the sub-items at pos, or an empty list when pos is out of range or
        // the item has no data; it does not join qaJobs, so it sees an empty list until the DAO
        // load finishes.
        val list = qaList.getOrNull(pos)?.data?.map { it.label }.let(List<String>?::orEmpty)
        result(list)
    }

    private var downloadHelper: IDownloadHelper? = null
    private var qaCallback: CSModel.Callback<List<String>>? = null;
    override val remoteApp: AppLink?
        get() = mData
    override val isTextType: Boolean
        get() = mData?.codeType == Constant.QrCodeType.TEXT
    /**
     * True for the NULL code type too, for which getQrCode reports EMPTY instead of a bitmap.
     */
    override val hasQrCode: Boolean
        get() = mData?.qrCode != null || mData?.codeType == Constant.QrCodeType.NULL
    private var qrJob: Job? = null
    private var isStop = false

    /**
     * When the shared tick has timed out, the remote refreshes are queued behind the DAO loads, so
     * public getters that join these lists also wait for the network result; a successful refresh
     * sets its flag and the getter then skips a second fetch.
     */
    init {
        if (Utils.checkTimeout(checkTick, RELOAD_INTERVAL)) {
            dataJobs.add(true) { getData() }
            qaJobs.add(true) { getQA() }
        }
    }

    override fun start() {
        isStop = false
    }

    /**
     * Dropping the stored callbacks makes in-flight getData/getQA results go nowhere, since they
     * are delivered through the nullable fields; the QR callback is not affected.
     */
    override fun stop() {
        isStop = true
        downloadHelper?.cancel()
        dataCallback = null
        qaCallback = null
    }

    override fun getData(callback: CSModel.Callback<ICSData>) {
        scopeLaunch {
            dataJobs.join()

            // Cached data is delivered first, so one call may produce onSuccess twice: once from
            // cache, once after the remote fetch.
            mData?.also(callback::onSuccess)

            if (!needReload(RELOAD_DATA)) return@scopeLaunch

            dataCallback = callback
            when (val result = withContextIO { getData() }) {
                is Result.Success -> dataCallback?.onSuccess(result.data)
                is Result.Failed -> dataCallback?.onFailed(mData == null, result.msg)
            }
        }
    }

    private suspend fun getData(): Result<CSData> {
        return when (val result = api.getCSData()) {
            is Result.Success -> {
                reloadCheck(RELOAD_DATA)
                dataJobs[0].join()
                // Only replace and persist when the remote data was updated
                result.data.takeIf { it.updateAt != mData?.updateAt }?.also {
                    // Replacing the object drops any bitmap cached on the old one, so the next
                    // getQrCode builds it again.
                    mData = it
                    scopeLaunch(true) {
                        csDao.insert(it)
                    }
                }
                result
            }
            else -> result
        }
    }

    override fun getQrCode(callback: QrCallback) {
        // Only the latest request should answer, so an unfinished earlier QR job is cancelled
        // first.
        qrJob?.takeIf(Job::isActive)?.cancel()

        val data = mData
        if (data == null) {
            callback.onFailed(QrError.Error.LOADING)
            return
        }

        val code = data.qrCode
        if (code != null) {
            callback.onSuccess(code)
            return
        }

        // Blank content cannot yield an image or text code, so it counts as EMPTY just like the
        // NULL type.
        if (data.codeType == Constant.QrCodeType.NULL || data.codeContent.isNullOrBlank()) {
            callback.onFailed(QrError.Error.EMPTY)
            return
        }

        qrJob = scopeLaunch {
            when (data.codeType) {
                Constant.QrCodeType.IMAGE -> {
                    when (val result = imageManager.getFromFiles(data.codeContent, CS_FOLDER)) {
                        is Result.Success -> result.data.toBitmap().let {
                            data.qrCode = it
                            callback.onSuccess(it)
                        }
                        is Result.Failed -> callback.onFailed(QrError.Error.NETWORK, result.msg)
                    }
                }
                Constant.QrCodeType.TEXT -> {
                    // The bitmap stored under the content key is reused; if none exists, a 720x720
                    // code is generated and saved with the "qr" tag, and GENERATE is reported when
                    // both steps yield null.
                    var bitmap = imageManager.getBitmap(data.codeContent)
                    if (bitmap == null) {
                        bitmap = BaseUtils.getQRCode(data.codeContent, 720, 720)
                            ?.also { imageManager.saveBitmap(it, data.codeContent, "qr") }
                    }
                    data.qrCode = bitmap
                    data.qrCode?.also(callback::onSuccess) ?: callback.onFailed(QrError.Error.GENERATE)
                }
                else -> Unit
            }
        }
    }

    override fun getQA(callback: CSModel.Callback<List<String>>) {
        scopeLaunch {
            qaJobs.join()

            if (!needReload(RELOAD_QA)) {
                callback.onSuccess(qaList.map(QAItem::title))
                return@scopeLaunch
            }

            qaCallback = callback
            when (val result = withContextIO { getQA() }) {
                is Result.Success -> qaCallback?.onSuccess(result.data.map(QAItem::title))
                is Result.Failed -> qaCallback?.onFailed(qaList.isEmpty(), result.msg)
            }
        }
    }

    private suspend fun getQA(): Result<List<QAItem>> {
        return when (val result = api.getQA()) {
            is Result.Success -> {
                reloadCheck(RELOAD_QA)
                qaJobs[0].join()

                val newArray = result.data.toTypedArray()
                val oldArray = qaList.toTypedArray()
                // Element-wise equality, so a change of order alone also counts as an update.
                if (!newArray.contentEquals(oldArray)) {
                    // Persist new items and drop cached ones whose titles are no longer present
                    val addList = result.data.filterNot { item -> qaList.any { it.isSame(item) } }
                    // With old titles A,B and new titles B,C, A lands in removeList; addList holds
                    // new items with no isSame match among the old ones.
                    val removeList = qaList.filterNot { item -> result.data.map(QAItem::title).contains(item.title) }
                    scopeLaunch(true) {
                        csDao.insert(addList)
                        csDao.delete(removeList)
                    }
                    // The in-memory list changes at once, while the DAO writes run in their own
                    // launched job.
                    qaList.reset(result.data)
                }

                result
            }
            else -> result
        }
    }

    override fun getVideo(pos: Int): IMediaItem? {
        // qaPosition selects the Q&A item and pos the media entry inside it; either index out of
        // range gives null.
        return qaList.getOrNull(qaPosition)?.data?.getOrNull(pos)
    }

    override fun downloadRemote(listener: IDownloadHelper.OnChangeListener) {
        val app = remoteApp
        if (app == null) {
            listener.onError(DownloadConstant.ErrorReason.UNKNOWN, "No version data.")
            return
        }

        // The helper is fetched once and reused, so stop() can cancel the download in progress,
        // and runCatching turns any exception from setup or download into an EXCEPTION error.
        if (downloadHelper == null) downloadHelper = DownloadHelper.getInstance()
        runCatching {
            downloadHelper?.run {
                setOnChangeListener(listener)

                // Spaces become underscores and an empty label falls back to "RemoteApp"; "My App"
                // becomes "My_App" with the ".apk" suffix.
                val label = app.label.replace(' ', '_').ifEmpty { "RemoteApp" }
                download(BaseUtils.checkDownloadUrl(app.downloadUrl), label.addSuffix(".apk"))
            }
        }.onFailure {
            listener.onError(DownloadConstant.ErrorReason.EXCEPTION, it.toString())
        }
    }

    /**
     * The shared tick is stamped only after both sources have refreshed in this instance, so later
     * instances skip the remote fetch until RELOAD_INTERVAL (300,000 ms, five minutes) has passed.
     */
    private fun reloadCheck(index: Int) {
        val isAllChecked = synchronized(checkArray) {
            checkArray[index] = true
            checkArray.all { it }
        }

        if (isAllChecked) {
            checkTick = Utils.elapsedTime()
        }
    }

    private fun needReload(index: Int): Boolean {
        return when {
            // A source already refreshed by this instance is never fetched again; otherwise the
            // shared tick's timeout decides.
            checkArray[index] -> false
            Utils.checkTimeout(checkTick, RELOAD_INTERVAL) -> true
            else -> false
        }
    }

    companion object {
        /**
         * -1 until some instance has refreshed both sources.
         */
        private var checkTick = -1L
        private const val RELOAD_INTERVAL = 300_000L
        private const val RELOAD_DATA = 0
        private const val RELOAD_QA = 1
        private const val CS_FOLDER = "cs"

        fun getInstance(api: IApiModel, db: BaseDatabase, imageManager: IImageManager = ImageManager.getInstance()): CSModel = CSModelImp(api, db, imageManager)
    }
}
