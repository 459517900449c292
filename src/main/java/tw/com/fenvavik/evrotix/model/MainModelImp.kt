/*
 * Drives a start screen. It shows a preview image from main data cached in the local database and
 * holds it for at least two seconds. Meanwhile it fetches fresh data from the API with delayed
 * retries, loads images with retries, and runs a countdown that tells a listener when time is up.
 * Construction starts the expiry-check service, the cache query and the first API request. Each
 * failed request appends a retry to initList, which getData(callback) follows. stop() cancels
 * requests, jobs and the timer and keeps the time-up listener from firing.
 */
package tw.com.fenvavik.evrotix.model

import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import tw.com.evrotix.coroutineslib.list.JobList
import tw.com.evrotix.coroutineslib.scopeAsync
import tw.com.evrotix.coroutineslib.scopeLaunch
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.db.dao.MainDao
import tw.com.fenvavik.evrotix.entity.IMediaItem
import tw.com.fenvavik.evrotix.entity.MainData
import tw.com.fenvavik.evrotix.manager.IImageManager
import tw.com.fenvavik.evrotix.manager.IToolsManager
import tw.com.fenvavik.evrotix.model.MainModel.OnTimeUpListener
import tw.com.fenvavik.evrotix.service.CheckExpiryService

class MainModelImp(
    private val api: IApiModel,
    db: BaseDatabase,
    private val tools: IToolsManager,
    private val imageManager: IImageManager
) : MainModel {
    private val TAG = MainModel::class.java.simpleName
    /**
     * Each entry is one API attempt, and retries are appended, so the last entry is always the
     * newest attempt.
     */
    private val initList = mutableListOf<Deferred<Result<MainData>>>()
    private val dataJobs = JobList()
    private val mainDao: MainDao = db.getMainDao()

    init {
        CheckExpiryService.start()
    }

    // Cached main data from the local database, used as the preview
    private val preAsync: Deferred<MainData?> = scopeAsync(doIO = true) { mainDao.getData() }
    // Minimum display time of the preview image
    private var preLimit: Job? = null
    private var hasPreData = false
    private var isStop = false
    /**
     * Number of retries scheduled so far; the private getData schedules at most three.
     */
    private var reload =0
    private var isShown = false
    /**
     * Countdown length in seconds: 15 by default, the server's intervals after a successful load,
     * or 5 after shortCountDown.
     */
    private var countDown = 15
    private var timer: BaseCountDownTimer? = null
    private var timeUpListener: OnTimeUpListener? = null

    init {
        initList.add(scopeAsync(doIO = true) { getData() })
    }

    override fun isOverlay(): Boolean {
        return tools.canDrawOverlays
    }

    override fun isPassable(): Boolean {
        // Before getPrepImage has set preLimit this is false, except in debug builds.
        return BaseApp.isBuildDebug() || (preLimit?.isCompleted ?: false)
    }

    override fun getIgnoreAd(): Boolean {
        return BaseApp.config.ignoreMain
    }

    override fun isShown(): Boolean {
        return isShown
    }

    override fun setOnTimeUpListener(listener: OnTimeUpListener) {
        timeUpListener = listener
    }

    override fun getPrepImage(result: (Drawable) -> Unit) {
        // Once the hold job exists, later calls do nothing.
        if (preLimit != null) return
        scopeLaunch {
            val preData: MainData? = preAsync.await()
            preData?.run {
                if (type == "image") imageManager.loadImage(content)?.let {
                    hasPreData = true
                    // If the countdown has already started, the preview is not delivered.
                    if (timer == null) result.invoke(it)
                }
            }
            // The two-second hold starts whether or not a preview image was found.
            preLimit = scopeLaunch(doIO = true) {
                delay(2000)
            }
        }
    }

    override fun getData(callback: Callback<IMediaItem>) {
        dataJobs.add {
            // Takes the newest finished attempt, else waits on the newest pending one. With
            // [failed, pending], the failure is reported first, then the loop moves to the pending
            // retry.
            var init: Deferred<Result<MainData>> = initList.lastOrNull { it.isCompleted } ?: initList.last()
            while (isActive && reload <= 3) {
                when (val it = init.await()) {
                    is Result.Success -> {
                        countDown = it.data.intervals
                        // Let the preview stay for its minimum time first
                        if (hasPreData) preLimit?.join()
                        return@add callback.onSuccess(it.data)
                    }
                    is Result.Failed -> {
                        // When three retries are used up, the private getData queues no more
                        // attempts, so the final failure is reported with an empty message.
                        if (reload >= 3) return@add callback.onFailed("")
                        callback.onFailed(it.msg)
                    }
                }
                init = initList.last()
            }
        }
    }

    override fun getImage(url: String, callback: Callback<Drawable>) {
        dataJobs.add {
            // Up to three tries, waiting 1 s, then 2 s, between them. Earlier failures pass on
            // their message; the third reports an empty one.
            for (i in 1..3) {
                if (!isActive) return@add
                when (val it = imageManager.getImage(url)) {
                    is Result.Success -> return@add callback.onSuccess(it.data)
                    is Result.Failed -> {
                        if (i >= 3) return@add callback.onFailed("")
                        callback.onFailed(it.msg)
                    }
                }
                delay(i * 1000L)
            }
        }
    }

    override fun startCountDown() {
        isShown = true
        timer?.run {
            // The current timer is kept if it was started with more seconds than countDown. For
            // example, a 15-second timer survives shortCountDown's 5, so it is not shortened.
            if (future > countDown) return
            cancel()
        }
        timer = BaseCountDownTimer(countDown) {
            // Once stop() has run, time-up is not reported.
            timeUpListener?.takeIf { !isStop }?.onTimeUp()
        }.apply { start() }
    }

    override fun shortCountDown() {
        countDown = 5
        startCountDown()
    }

    override fun stop() {
        isStop = true
        initList.forEach { it.cancel() }
        dataJobs.cancel()
        timer?.cancel()
    }

    private suspend fun getData(): Result<MainData> {
        return try {
            api.getMainData().let { result ->
                // Store fresh data only when it differs from the cached one
                if (result is Result.Success) result.data.takeUnless { it == preAsync.await() }?.let {
                    scopeLaunch(doIO = true) {
                        mainDao.insert(it)
                    }
                }
                else if (reload < 3) {
                    reload++
                    // Retry with exponential backoff
                    if (coroutineContext.isActive) initList.add(scopeAsync(doIO = true) {
                        // Backoff doubles with each retry: reload 1, 2 and 3 give 2, 4 and 8
                        // seconds.
                        delay((1 shl reload) * 1000L)
                        getData()
                    })
                }
                result
            }
        } catch (e: Exception) {
            // Exceptions become a failure without scheduling a retry.
            Result.Failed((e.message ?: e).toString())
        }
    }

    class BaseCountDownTimer(
        val future: Int,
        private val listener: OnFinishListener?
    ) : CountDownTimer((future * 1000L), 100L) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            listener?.onFinish()
        }

        fun interface OnFinishListener {
            fun onFinish()
        }
    }
}
