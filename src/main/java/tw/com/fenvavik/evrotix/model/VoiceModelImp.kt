/*
 * Serves the voice command list from a DAO, with shared preferences and a voice manager as
 * collaborators. Creating an instance pauses the manager's checking and starts a background load
 * into mData, which getData waits for before answering. setKeyword marks the item matching a
 * recognised keyword as selected, and runKeyword reports that item. getKeyword saves a position
 * and offset that block runKeyword until resetOffset clears them, and stop undoes the pause,
 * empties the list and cancels any download.
 */
package tw.com.fenvavik.evrotix.model

import kotlinx.coroutines.Job
import tw.com.evrotix.coroutineslib.scopeAsync
import tw.com.evrotix.coroutineslib.scopeLaunch
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.constant.DownloadConstant.ErrorReason
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.db.dao.VoiceDao
import tw.com.fenvavik.evrotix.entity.VoiceItem
import tw.com.fenvavik.evrotix.manager.ISharedPreferences
import tw.com.fenvavik.evrotix.manager.IVoiceManager
import tw.com.fenvavik.evrotix.manager.download.DownloadHelper
import tw.com.fenvavik.evrotix.manager.download.IDownloadHelper
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.utilslib.addSuffix

/**
 *  語音指令資料處理實作
 */
class VoiceModelImp private constructor(
    db: BaseDatabase,
    val sp: ISharedPreferences,
    val voiceManager: IVoiceManager
) : VoiceModel {
    companion object {
        /**
         * Each call builds a new instance, so each one starts its own load and sets the pause flag
         * again.
         */
        fun getInstance(
            db: BaseDatabase = BaseDatabase.instance,
            sp: ISharedPreferences = BaseApp.sp,
            voiceManager: IVoiceManager = BaseApp.service
        ): VoiceModel {
            return VoiceModelImp(db, sp, voiceManager)
        }
    }

    /**
     *  設定資料庫相關存取器
     */
    private val voiceDao: VoiceDao = db.voiceDao

    /**
     *  設定監控開關
     */
    init {
        // Paired with setPauseCheck(false) in stop, so checking stays paused until stop is called.
        voiceManager.setPauseCheck(true)
    }

    /**
     *  初始項目清單
     */
    private var mData = emptyList<VoiceItem>()

    /**
     *  Downloading system helper.
     */
    private var downloadHelper: IDownloadHelper? = null

    /**
     *  暫存要被標示為選取的語音關鍵字
     */
    private var keyword: String? = null

    /**
     * Set together by getKeyword and cleared by resetOffset; while offset is non-null, runKeyword
     * does nothing.
     */
    override var offset: IntArray? = null
    override var position = 0

    /**
     * Matches the stored keyword ignoring case, marks only the first match and returns null when
     * nothing matches.
     */
    private fun setSelected(list: List<VoiceItem>): VoiceItem? {
        val item = list.firstOrNull { it.keyword.equals(keyword, true) }
        item?.isSelected = true
        return item
    }

    /**
     *  載入資料
     */
    private val initJob: Job = scopeAsync(true) {
        // Started at construction; getData joins this job so that it never reads mData before the
        // first load ends.
        mData = voiceDao.getData()
    }

    /**
     *  取得資料 List<VoiceItem>
     *  若尚無資料且語音檢查時間小於 0，先重新載入語音再從資料庫讀取。
     */
    override fun getData(callback: Callback<List<VoiceItem>>) {
        // 重要的這邊要使用 join 等待背景載入動作
        scopeLaunch {
            initJob.join()
            if (mData.isEmpty()) {
                when {
                    (voiceManager.voiceCheckTick < 0) -> voiceManager.reloadVoices()?.also {
                        callback.onFailed(it)
                        return@scopeLaunch
                    }
                }
                mData = voiceDao.getData()
            }
            // A non-empty list gets its keyword match selected and the page-opened flag set once;
            // the callback gets a new list holding the same item objects, and an empty list
            // otherwise.
            callback.onSuccess(mData.takeIf { it.isNotEmpty() }?.apply {
                setSelected(this)
                if (!sp.isVoicePageOpened) {
                    sp.isVoicePageOpened = true
                }
            }?.toList() ?: emptyList())
        }
    }

    /**
     *  取得指定項目
     */
    override fun getItem(position: Int): VoiceItem? {
        return mData.getOrNull(position)
    }

    /**
     *  檢查並設定文字
     */
    override fun checkLabel(position: Int, label: String, action: () -> Unit) {
        // Runs only when the label differs; the database update runs in the background, so action
        // runs before it has finished.
        getItem(position)?.takeIf { it.label != label }?.also { item ->
            item.label = label
            scopeLaunch(true) { voiceDao.update(item) }
            action()
        }
    }

    /**
     *  刪除指定的選項
     */
    override fun delete(position: Int) {
        getItem(position)?.also {
            // Writes an item built from only the keyword; the entry held in mData is left
            // unchanged.
            scopeLaunch(true) { voiceDao.update(VoiceItem(it.keyword)) }
        }
    }

    /**
     *  取得指定選項的關鍵字
     */
    override fun getKeyword(position: Int, offset: IntArray): String? {
        // Position and offset are saved only when the item exists.
        return getItem(position)?.run {
            this@VoiceModelImp.position = position
            this@VoiceModelImp.offset = offset
            keyword
        }
    }

    /**
     *  Set keyword to run when voice keyword recognized.
     */
    override fun setKeyword(keyword: String?, action: () -> Unit) {
        this.keyword = keyword
        // The keyword is stored even when the list is empty, so a later getData applies it; action
        // runs only if an item matches.
        mData.takeIf { it.isNotEmpty() }?.also { list ->
            list.find { it.isSelected }?.also { it.isSelected = false }
            setSelected(list)?.also { action() }
        }
    }

    /**
     *  Run keyword if voice keyword recognized.
     */
    override fun runKeyword(action: (Int, String?) -> Unit) {
        //  如果已經有 offset 就不需要從這裡重新進入
        mData.find { it.isSelected }?.also {
            // Reports the index in mData and the label, but only while no offset is saved.
            if (offset == null) action(mData.indexOf(it), it.label)
        }
    }

    /**
     *  Download app from specified item position.
     */
    override fun downloadApp(position: Int, listener: IDownloadHelper.OnChangeListener) {
        getItem(position)?.apply {
                when {
                    downloadUrl.isNullOrBlank() -> {
                        listener.onError(ErrorReason.UNKNOWN, "Item unable to download.")
                    }
                    else -> {
                        // The helper is created once and reused; stop cancels it.
                        if (downloadHelper == null) downloadHelper = DownloadHelper.getInstance()
                        downloadHelper?.run {
                            try {
                                setOnChangeListener(listener)
                                download(
                                    BaseUtils.checkDownloadUrl(downloadUrl!!),
                                    (label ?: "Voice_$position").addSuffix(".apk")
                                )
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                // Failures from setting the listener or starting the download
                                // reach the listener as EXCEPTION rather than being thrown.
                                listener.onError(ErrorReason.EXCEPTION, "$e")
                            }
                        }
                    }
                }
            } ?: run { listener.onError(ErrorReason.UNKNOWN, "No item[$position].") }
    }

    /**
     *  重設先前位移資料
     */
    override fun resetOffset() {
        // After this, runKeyword can report the selected item again.
        position = 0
        offset = null
    }

    /**
     *  關閉其他資源
     */
    override fun stop() {
        // The list is emptied, so getItem returns null until getData reloads it.
        voiceManager.setPauseCheck(false)
        mData = emptyList()
        downloadHelper?.cancel()
    }
}
