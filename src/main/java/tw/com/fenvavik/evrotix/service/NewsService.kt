/*
 * Runs a bound background service that polls for a pop-up bulletin, stores the newest one through
 * PopDao and shows its first image through a NewsController. An activity calls bind, which hands
 * the service its activity, connection and controller once connected, and unBind releases it. A
 * loop started in onCreate wakes every 15 seconds and either refetches through getPopItem or
 * re-shows an unread stored item. showNews loads the image from ImageManager's cache and either
 * shows it at once or queues the drawable in newsList. onNewsDismiss then shows one queued image
 * per dismissal.
 */
package tw.com.fenvavik.evrotix.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.Drawable
import android.os.IBinder

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import tw.com.evrotix.coroutineslib.withContextIO
import tw.com.fenvavik.evrotix.api.ApiModel
import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.controller.NewsController
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.db.dao.PopDao
import tw.com.fenvavik.evrotix.entity.bulletin.PopBulletin
import tw.com.fenvavik.evrotix.manager.IImageManager
import tw.com.fenvavik.evrotix.manager.ImageManager
import tw.com.fenvavik.utilslib.tools.LogUtils
import tw.com.fenvavik.utilslib.tools.Utils

class NewsService: LifecycleService() {

    companion object {

        @JvmField
        var mInstance: NewsService? = null

        /**
         * Binding is asynchronous: mInstance, mActivity, mConn and mController stay unset until
         * onServiceConnected runs, so calls through mInstance before then do nothing.
         */
        fun bind(activity: AppCompatActivity, controller: NewsController) {
            val intent = Intent(activity.applicationContext, NewsService::class.java)
            val conn = object: ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                    val conn = this
                    // The cast holds because onBind returns this service's inner Binder; the
                    // connection keeps itself in mConn so unbind can pass that same object to
                    // unbindService.
                    mInstance = (binder as Binder).service.apply {
                        mActivity = activity
                        mConn = conn
                        mController = controller
                    }
                }

                override fun onServiceDisconnected(name: ComponentName?) {}
            }

            activity.bindService(intent, conn, Context.BIND_AUTO_CREATE)
        }

        /**
         * Clears mInstance even when the connection never completed.
         */
        fun unBind() {
            mInstance?.unbind()
            mInstance = null
        }
    }

    private var mLastItem: PopBulletin? = null
    private var mBinder: Binder? = null
    private var mActivity: AppCompatActivity? = null
    private var mConn: ServiceConnection? = null
    private var mController: NewsController? = null
    /**
     * Stays -1 until the first successful fetch; getPopItem sets it to Utils.elapsedTime() on each
     * success.
     */
    private var mCheckTick = -1L

    private var newsJob: Job? = null
    /**
     * Drawables held back by showNews while they cannot be shown, taken out oldest first by
     * onNewsDismiss.
     */
    private val newsList = mutableListOf<Drawable>()

    private lateinit var api: IApiModel
    private lateinit var popDao: PopDao
    private lateinit var imageManager: IImageManager

    /**
     * False while no controller is set; otherwise true only from RESUMED upward.
     */
    val isActivityRunning: Boolean
        get() = mController?.activityState?.isAtLeast(Lifecycle.State.RESUMED) == true

    override fun onCreate() {
        super.onCreate()

        api = ApiModel.getInstance()
        popDao = BaseDatabase.getInstance().getPopDao()
        imageManager = ImageManager.getInstance()

        lifecycleScope.launch {
            // Loads the stored bulletin first, so getPopItem compares fresh data against it and
            // does not show an unchanged item again.
            mLastItem = popDao.getLast()
            delay(15 * 1000L)

            while(true) {
                // Utils.checkTimeout gets the tick of the last successful fetch and a 60-second
                // span; when it returns true the bulletin is refetched, otherwise an unread stored
                // item is shown if nothing is on screen.
                if(Utils.checkTimeout(mCheckTick, 60 * 1000L)) {
                    getPopItem()
                }
                else {
                    mLastItem?.let {
                        if(!it.isRead) {
                            if(mController?.isShowing == false) {
                                showNews(it)
                            }
                        }
                    }
                }

                delay(15 * 1000L)
            }
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        // One Binder is reused per binding; onUnbind clears it, so the next bind creates a new
        // one.
        return mBinder ?: Binder().also { mBinder = it }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start intent whose Command extra is ShowNews shows the current bulletin whatever its
        // read flag.
        if(intent?.getStringExtra("Command") == "ShowNews") {
            lifecycleScope.launch {
                mLastItem?.let { showNews(it) }
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onUnbind(intent: Intent): Boolean {
        mBinder = null
        return super.onUnbind(intent)
    }

    fun unbind() {
        mActivity?.supportFragmentManager

        // Only a service reached through bind has both set; otherwise nothing is unbound.
        if(mConn != null && mActivity != null) {
            mActivity!!.unbindService(mConn!!)
        }
    }

    inner class Binder: android.os.Binder() {
        val service: NewsService
            get() = this@NewsService
    }

    fun onNewsDismiss() {
        // Passing itself again as the dismiss callback chains queued images, so each one appears
        // after the previous is dismissed.
        val newItem = synchronized(newsList) { newsList.removeFirstOrNull() }
        if(newItem == null) {
            // With nothing queued, the loaded images are dropped, so a later showNews has to fetch
            // them from the cache again.
            mLastItem?.medias?.let { medias ->
                medias.forEach { it.drawable = null }
            }

            return
        }

        mController?.showNews(newItem, ::onNewsDismiss)
        // The bulletin is saved as read once its last queued image is on screen; a copy is saved,
        // and saveLastPop then makes that copy mLastItem.
        if(mLastItem != null && newsList.isEmpty()) {
            saveLastPop(mLastItem!!.copy(), true)
        }
    }

    suspend fun getPopItem() {
        when(val result = withContextIO { api.getPopBulletin() }) {
            is Result.Success -> {
                mCheckTick = Utils.elapsedTime()

                // Filter same.
                result.data?.copy()?.apply {
                    // An equal item means nothing new: since apply is inline, this return leaves
                    // getPopItem itself, so nothing is saved or shown.
                    if(this != mLastItem) {
                        mLastItem = this
                        saveLastPop(this)
                    }
                    else return

                    showNews(this)
                }
            }

            is Result.Failed -> {
                LogUtils.w("NewsService", "getPopItem() failed: ${result.msg}")
            }
        }
    }

    /**
     * Runs asynchronously on the IO dispatcher, so mLastItem changes only after this returns. It
     * sets the flag on the passed object itself and stores the id returned by insert in popId;
     * failures are only logged.
     */
    fun saveLastPop(data: PopBulletin, isRead: Boolean = false) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                data.isRead = isRead
                data.popId = popDao.insert(data)
                mLastItem = data
            }
            catch (e: Exception) {
                LogUtils.w("NewsService", "Save pop failed: ${e.message ?: e}")
            }
        }
    }

    suspend fun showNews(data: PopBulletin) {
        // Filter first media of images.
        val media = data.medias.firstOrNull { it.type == "image" } ?: return

        // A newer call cancels a load that is still waiting, so only the latest bulletin's image
        // is shown.
        newsJob?.cancel()
        newsJob = lifecycleScope.launch {
            // Retries the cache every 500 ms until it yields a drawable or the job is cancelled; a
            // drawable that is already set skips the wait.
            while(isActive && media.drawable == null) {
                when(val result = imageManager.getFromCache(media.content, "temp")) {
                    is Result.Success -> {
                        media.drawable = result.data
                        break
                    }

                    else -> delay(500L)
                }
            }

            val drawable = media.drawable ?: return@launch
            if(isActivityRunning && mController?.isShowing != true) {
                // A copy that waited while the activity was paused is not shown again later.
                synchronized(newsList) { newsList.remove(drawable) }
                mController?.showNews(drawable, ::onNewsDismiss)
                saveLastPop(data, true)
            }
            else {
                // An image already waiting is not queued again on a later pass.
                synchronized(newsList) {
                    if (drawable !in newsList) newsList.add(drawable)
                }
            }
        }
    }
}
