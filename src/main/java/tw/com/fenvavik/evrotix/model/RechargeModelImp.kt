/*
 * Holds recharge data with up to three QR code bitmaps (main and two custom), reading stored data
 * from the database on construction and polling the API to refresh it. Construction starts
 * initJob, which reads the DAO and queues a code load per item. The polling loop calls loadData,
 * which waits for those loads, replaces mData, stores the new data, loads codes and notifies the
 * listener. getCode returns the bitmap currently held. mData, rechargeTick and changeListener are
 * shared between these coroutines, and destroy ends polling.
 */
package tw.com.fenvavik.evrotix.model

import android.graphics.Bitmap

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

import tw.com.evrotix.coroutineslib.list.JobList
import tw.com.evrotix.coroutineslib.scopeLaunch
import tw.com.evrotix.coroutineslib.withContextIO
import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.constant.Constant.RechargeType
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.entity.RechargeData
import tw.com.fenvavik.evrotix.entity.RechargeItem
import tw.com.fenvavik.evrotix.manager.IImageManager
import tw.com.fenvavik.evrotix.manager.ImageManager
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.utilslib.tools.LogUtils
import tw.com.fenvavik.utilslib.tools.Utils

class RechargeModelImp private constructor(
    api: IApiModel,
    db: BaseDatabase,
    imageManager: IImageManager
) : RechargeModel {

    companion object {
        private const val TAG = "RechargeModel"
        /**
         * Lives in the companion object, so every instance shares it; it holds the elapsed time of
         * the last successful fetch.
         */
        private var rechargeTick: Long = -1
        fun getInstance(apiModel: IApiModel, db: BaseDatabase,
                        imageManager: IImageManager = ImageManager.getInstance()): RechargeModel {
            // Each call builds a new instance, which starts its own init and polling jobs.
            return RechargeModelImp(apiModel, db, imageManager)
        }
    }
    private val api: IApiModel = api
    private val rechargeDao = db.rechargeDao
    private var mData: RechargeData? = null
    private var changeListener: RechargeModel.OnChangeListener? = null
    private var isDestroy = false
    private var isLoading = false
    private val imageManager = imageManager
    private val initJobs = JobList()
    /**
     * Code loads are queued into initJobs so that loadData's joinClear also waits for them; mData
     * is set only at the end, so joining initJob guarantees it has been read.
     */
    private val initJob: Job = initJobs.addAsync(true) {
        val data = rechargeDao.getData()
        if (data != null) {
            val list = JobList()
            list.add { data.main?.loadCode(RechargeType.MAIN) }
            list.add { data.custom1?.loadCode(RechargeType.CUSTOM1) }
            list.add { data.custom2?.loadCode(RechargeType.CUSTOM2) }
            initJobs.addAll(list)
        }
        mData = data
    }
    //每30秒檢查一次，超過5分鐘才重新讀取，失敗時10秒後重試
    private val pollingJob: Job = scopeLaunch {
        while (true) {
            if (isDestroy) break
            // 300_000 ms is five minutes: once it has passed, a fetch runs and the next check is
            // in 30 s on success or 10 s on failure; otherwise the check repeats in 30 s.
            val nextRefresh = if (Utils.checkTimeout(rechargeTick, 300_000L)) {
                if (loadData()) 30_000L else 10_000L
            }else{
                30_000L
            }
            delay(nextRefresh)
        }
    }

    override fun stop() {
        changeListener = null
    }

    override fun destroy() {
        isDestroy = true
        pollingJob.cancel()
    }

    override fun setOnChangeListener(listener: RechargeModel.OnChangeListener) {
        changeListener = listener
        scopeLaunch {
            // Waits for the database read before replaying current items to the new listener; null
            // items are skipped.
            initJob.join()
            val data = mData
            if (data != null) {
                data.forEach { type, item ->
                    if (item != null)
                        listener.onChange(type, item)
                }
            }
        }
    }

    override fun getCode(type: RechargeType): Bitmap? {
        val item = when(type){
            RechargeType.MAIN -> mData?.main
            RechargeType.CUSTOM1 -> mData?.custom1
            RechargeType.CUSTOM2 -> mData?.custom2
            else -> null
        }
        // error is set by loadCode when no bitmap was obtained; the retry runs in the background,
        // so this call still returns the current code and the new one arrives through onChange.
        if (item != null && item.error) {   //需要重新讀取Code
            scopeLaunch {
                item.loadCode(type)
            }
        }
        return item?.code
    }

    private suspend fun loadData(): Boolean {
        when (val rResult = withContextIO { api.getRecharges() }) {
            is Result.Success -> {
                // Waits for startup code loads so they finish before mData is replaced.
                initJobs.joinClear()
                //挟帶查詢時間重置Tick
                rechargeTick = Utils.elapsedTime()
                //無更新不再繼續往下做 (詳細檢查在RechargeData.equals())
                if (mData == rResult.data)
                    return true     //由於沒要重撿 所以不需要等待 return TRUE
                //開始更新
                isLoading = true
                scopeLaunch(true) {
                    rechargeDao.insert(rResult.data)
                }
                //重要 : 未來重撿後的Bitmap都是從 data.copyCodes(mData) 的這一個變數取得
                val data = rResult.data.copyCodes(mData).also { mData = it } ?: return true.also { isLoading = false }  //節省程式碼的縮寫
                //讀取QR code
                val list = JobList()
                list.add { data.main?.loadCode(RechargeType.MAIN) }
                list.add { data.custom1?.loadCode(RechargeType.CUSTOM1) }
                list.add { data.custom2?.loadCode(RechargeType.CUSTOM2) }
                // All three loads finish before the listener is called again for every type,
                // including null items, on top of the per-item calls loadCode makes.
                list.join()
                //各別通知
                changeListener?.let {
                    data.forEach(it::onChange)
                }
                isLoading = false
                return true
            }
            is Result.Failed -> {
                LogUtils.w(TAG, "loadData() failed: ${rResult.msg}")
            }
        }
        return false
    }

    private fun RechargeData.forEach(action: (RechargeType, RechargeItem?) -> Unit) {
        action(RechargeType.MAIN, this.main)
        action(RechargeType.CUSTOM1, this.custom1)
        action(RechargeType.CUSTOM2, this.custom2)
    }

    private suspend fun RechargeItem.loadCode(type: RechargeType) {
        if(isLoad) return
        // The cached bitmap for the url is tried first; only on a miss is a 600x600 QR code
        // generated and saved under "qr".
        var bitmap = imageManager.getBitmap(url)
        if(bitmap == null){
            bitmap = BaseUtils.getQRCode(url, 600, 600)
            if(bitmap != null) imageManager.saveBitmap(bitmap, url, "qr")
        }
        code = bitmap
        // True when neither the cache nor generation produced a bitmap, which makes getCode retry.
        error = (code == null)
        changeListener?.onChange(type, this)
    }

}
