/*
 * Keeps an in-memory list of ad items, fetches it from the API and fetches each item's image
 * through the image manager, then serves drawables, links and change events to a single listener.
 * The init block queues a read of the display interval from the home DAO, followed by the first ad
 * and image fetch. start() waits for those jobs, then polls once a minute while a listener is set:
 * it refetches ads once 900000 ms have passed since the last success and retries missing images.
 * stop() and the trim-memory callback both release drawables, and setOnChangeListener must come
 * before start() or the polling loop ends at once.
 */
package tw.com.fenvavik.evrotix.model

import android.graphics.drawable.Drawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import tw.com.evrotix.coroutineslib.list.JobList
import tw.com.evrotix.coroutineslib.withContextIO
import tw.com.fenvavik.evrotix.api.ApiModel
import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.entity.AdItem
import tw.com.fenvavik.evrotix.manager.IImageManager
import tw.com.fenvavik.evrotix.manager.ImageManager
import tw.com.fenvavik.evrotix.model.AdModel.OnChangeListener
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.evrotix.widget.SimpleComponentCallbacks2
import tw.com.fenvavik.utilslib.extension.reset
import tw.com.fenvavik.utilslib.tools.LogUtils
import tw.com.fenvavik.utilslib.tools.Utils

class AdModelImp private constructor(
    private val api: IApiModel,
    db: BaseDatabase,
    private val imageManager: IImageManager
) : AdModel {

    companion object {
        private const val TAG = "AdModel"
        /**
         * Cached instance: getInstance arguments take effect only on the first call, and later
         * calls return this instance unchanged.
         */
        private var mInstance: AdModel? = null

        fun getInstance(
            api: IApiModel = ApiModel.getInstance(),
            db: BaseDatabase = BaseDatabase.getInstance(),
            imageManager: IImageManager = ImageManager.getInstance()
        ): AdModel = mInstance ?: AdModelImp(
            api = api,
            db = db,
            imageManager = imageManager
        ).apply {
            mInstance = this
        }
    }

    private val homeDao = db.homeDao
    private val scope = MainScope()
    private var loadJobs = JobList(scope)
    private var mData: MutableList<AdItem> = mutableListOf()
    /**
     * A finished job until start() runs, so stop() and onTrimMemory can read it at any time.
     */
    private var pollingJob: Job = Job().apply { complete() }

    private var failedMessage: String? = null
    private var listener: OnChangeListener? = null

    /**
     * Elapsed time of the last successful ad fetch; it stays -1 until one succeeds.
     */
    private var checkTick: Long = -1
    /**
     * Position handed to stop(); it resets to 0 whenever a fetch brings a different ad list.
     */
    private var displayed: Int = 0
    private var interval: Int = 5

    init {
        // Falls back to 5 when the DAO has no row or no intervals value.
        loadJobs.add(true) {
            interval = homeDao.getData()?.intervals ?: 5
        }
        loadJobs.add {
            loadAds()
            loadDrawables()
        }
        BaseUtils.registerComponentCallbacks(object : SimpleComponentCallbacks2 {

            // Release ad drawables once polling has stopped and nobody is listening
            override fun onTrimMemory(level: Int) {
                scope.launch(Dispatchers.IO) {
                    // Waits for the queued initial loads before deciding whether to drop
                    // drawables.
                    loadJobs.join()
                    if (!pollingJob.isActive && listener == null) {
                        // Any exception while clearing is swallowed, since this runs on an IO
                        // thread while the main scope may be changing mData.
                        runCatching {
                            mData.forEach { it.drawable = null }
                        }
                    }
                }
            }
        })
    }

    override fun getDisplayed(): Int = displayed

    override fun getInterval(): Int = interval

    private suspend fun loadAds() {
        withContextIO {
            api.getApplyAd()
        }.let {
            when (it) {
                is Result.Success -> {
                    failedMessage = null
                    checkTick = Utils.elapsedTime()
                    // Compares element by element with equals: if the same ads come back, the
                    // list, the displayed position and the listener are left alone, and any new or
                    // changed ad replaces the whole list.
                    if (!mData.toTypedArray().contentEquals(it.data?.toTypedArray())) {
                        mData.reset(it.data)
                        displayed = 0
                        listener?.onDataChange()
                    }
                }
                is Result.Failed -> {
                    // The old list and checkTick are kept, so the next poll tries again.
                    failedMessage = it.msg
                }
            }
        }
    }

    override fun getAds(callback: Callback<List<Drawable?>>) {
        when {
            // Failure is reported only when no ads are held; otherwise the cached list is
            // returned, possibly with null drawables.
            mData.isEmpty() && failedMessage != null -> {
                callback.onFailed(failedMessage!!)
            }
            else -> {
                val output = arrayListOf<Drawable?>()
                mData.forEach {
                    output.add(it.drawable)
                }
                callback.onSuccess(output)
            }
        }

    }

    override fun start() {
        pollingJob = scope.launch {
            loadJobs.join()
            // Runs only while a listener is set, so the loop ends once stop() clears it.
            while (isActive && listener != null) {
                // 900000 ms is 15 minutes since the last successful fetch.
                if (Utils.checkTimeout(checkTick, 900000L)) {
                    loadAds()
                }

                if (mData.any { it.drawable == null }) {
                    loadDrawables()
                }
                delay(60000L)
            }
        }
    }

    override fun stop(position: Int) {
        displayed = position
        pollingJob.cancel()
        listener = null
        // After cancel() a launched job reports isCancelled, so every stop releases drawables, and
        // the next polling loop reloads them.
        if (pollingJob.isCompleted || pollingJob.isCancelled) {
            mData.forEach {
                it.drawable = null
            }
        }
    }

    override fun setOnChangeListener(listener: OnChangeListener) {
        this.listener = listener
        // With no data yet, the listener is notified later by loadAds and loadDrawables.
        if (mData.isEmpty()) {
            return
        }
        listener.onDataChange()
        listener.onImageChange()
    }

    override fun getImages(callback: ImageCallback) {
        // Iterates a snapshot; indexes match positions in the full list, and items without a
        // drawable are skipped.
        mData.toList().forEachIndexed { index, it ->
            it.drawable?.let { drawable ->
                callback.onLoad(index, drawable)
            }
        }
    }

    /**
     * Returns null for an out-of-range position.
     */
    override fun getUrl(pos: Int): String? = mData.getOrNull(pos)?.link

    private suspend fun loadDrawables() {
        // filter holds the same item objects, so assigning a drawable here updates mData.
        val filter = mData.filter { it.drawable == null }
        if (filter.isEmpty()) {
            return
        }
        val fails = arrayListOf<String>()
        filter.forEachIndexed { index, it ->
            if (it.drawable == null) {
                when (val result = imageManager.getImage(it.image)) {
                    is Result.Success -> {
                        filter[index].drawable = result.data
                    }
                    is Result.Failed -> {
                        fails.add("Load ad drawable[${it.image}] failed: ${result.msg}")
                    }
                }
            }
        }

        // With 3 missing images, 3 failures only log a warning, while 2 failures and 1 success
        // still notify onImageChange.
        if (fails.size == filter.size) {
            val msg = fails.joinToString(", ${"\n"}\t")
            LogUtils.w(TAG, "All images download failed, message: [${"\n"}\t$msg${"\n"}]")
        } else {
            listener?.onImageChange()
        }
    }

}
