/*
 * A lifecycle-bound Android service that, once created, starts background coroutines. They fetch a
 * server timestamp, post startup and stored crash logs, prune old downloads and cached images, and
 * load schedule and voice data. After the two initial loads held in initJobs finish, startPolling
 * checks once a minute whether schedule data (15 minutes) or voices (30 minutes) are due for a
 * refresh. Voice callbacks from IVoiceManager either launch an installed package through the
 * one-click service or open PageActivity with an extra naming the target. Work that needs the
 * one-click service goes through doOnOneClickService, which binds, waits for its data, runs the
 * action and then unbinds.
 */
package tw.com.fenvavik.evrotix.service

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Environment
import android.os.IBinder
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import kotlin.collections.ArrayList
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import tw.com.evrotix.coroutineslib.launchIO
import tw.com.evrotix.coroutineslib.list.JobList
import tw.com.evrotix.coroutineslib.withContextIO
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.activity.PageActivity
import tw.com.fenvavik.evrotix.api.ApiModel
import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.controller.SoundBarControllerImp
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.db.dao.HomeDao
import tw.com.fenvavik.evrotix.db.dao.VoiceDao
import tw.com.fenvavik.evrotix.entity.LogItem
import tw.com.fenvavik.evrotix.entity.RegularlyData
import tw.com.fenvavik.evrotix.entity.VoiceItem
import tw.com.fenvavik.evrotix.manager.ISharedPreferences
import tw.com.fenvavik.evrotix.manager.ImageCleaner
import tw.com.fenvavik.evrotix.manager.ToolsManager
import tw.com.fenvavik.evrotix.manager.IVoiceManager
import tw.com.fenvavik.evrotix.receiver.VoiceReceiver
import tw.com.fenvavik.utilslib.isPackageExists
import tw.com.fenvavik.utilslib.tools.LogUtils
import tw.com.fenvavik.utilslib.tools.Utils
import tw.com.fenvavik.utilslib.tools.UtilsFile
import tw.com.fenvavik.utilslib.tools.UtilsJson

class AppService : LifecycleService(), IVoiceManager {
    lateinit var api: IApiModel
    lateinit var db: BaseDatabase
    lateinit var sp: ISharedPreferences
    lateinit var tools: ToolsManager

    val TAG = AppService::class.java.simpleName

    /**
     * Reads the app-wide flag on every access, so the retry loops below poll it once per
     * iteration.
     */
    val isConnected: Boolean
        get() = BaseApp.getInstance().isConnected

    override fun onCreate() {
        super.onCreate()
        api = ApiModel.getInstance()
        db = BaseDatabase.getInstance()
        sp = BaseApp.sp
        tools = ToolsManager.getInstance()
        // Every background job launched from here reads api, db, sp or tools, so those four are
        // assigned first.
        getTimestamp()
        startupLog()
        cleanCacheJob = clearCache()
        // Runs before clearInvalidImg so that cleanTempJob is already assigned when that coroutine
        // joins it.
        checkUpdateVer()
        homeDao = db.homeDao
        voiceDao = db.voiceDao
        clearInvalidImg()
        // Both initial loads are registered in initJobs so startPolling can join them before its
        // first cycle, and onDestroy can cancel them.
        initJobs.add(true) {
            getRegularly()
        }
        initJobs.add(true) {
            getVoices()
        }
        startPolling()
        // Passes this service both as the context and as the IVoiceManager that receives voice
        // callbacks; the receiver reference is not kept here.
        VoiceReceiver(this, this)
    }

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return Binder()
    }

    override fun onDestroy() {
        // runBlocking holds the calling thread until the download cleanup finishes, because
        // super.onDestroy() ends lifecycleScope and would otherwise cut the deletion off.
        initJobs.cancel()
        runBlocking {
            cleanCacheJob?.join()
        }
        super.onDestroy()
    }

    /**
     * Lets an in-process client that binds to this service get the service object directly.
     */
    inner class Binder : android.os.Binder() {
        fun getService(): AppService {
            return this@AppService
        }
    }

    @Suppress("SpellCheckingInspection")
    fun getTimestamp() = lifecycleScope.launchIO {
        var count = 0
        while(isActive && count < 60) {
            // Attempts only count while a connection is available
            if (isConnected) {
                try {
                    val result = api.getTimestamp()
                    if (result is Result.Success) {
                        tools.setTimestamp(result.data)
                        break
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ++count
            }
            delay(60000)
        }
    }

    fun startupLog() = lifecycleScope.launch {
        BaseApp.tools.joinSn()
        val message = JSONObject().put("message", "Launcher Start.")
        val appContext = baseContext
        // Wrapped so that a missing or failing controller only leaves the firmware fields out
        // instead of aborting the log.
        runCatching {
            val con = SoundBarControllerImp.getInstance(appContext)

            val ver = con.version
            if (ver != null) {
                message.put("Firmware", ver)
                message.put("AMP", con.ampVersion)
                message.put("Model", con.modelType)
            }
        }
        val start = LogItem("Start", message.toString())
        if (BaseApp.isBuildDebug()) {
            LogUtils.i(TAG, "$start")
        }

        // Each stored crash entry is parsed back into JSON so that all of them travel together as
        // one array in a single Error log.
        val array = sp.crashLogs
        var crash: LogItem? = null
        if (!array.isNullOrEmpty()) {
            val crashArray = JSONArray()
            for (log in array) {
                crashArray.put(JSONObject.wrap(UtilsJson.parseJSONObject(log)))
            }
            crash = LogItem("Error", crashArray.toString())
        }

        // In debug builds the start log is only printed locally and counts as already done, so it
        // is never posted.
        var startDone = BaseApp.isBuildDebug()
        var crashDone = crash == null
        var count = 0
        // Loops until both posts succeed or 60 connected attempts have passed; iterations spent
        // offline are not counted.
        while(!startDone.and(crashDone) && count < 60) {
            if (!isConnected) {
                delay(60000)
                continue
            }
            if (!startDone) {
                val result = withContextIO { postStartupLog(start) }
                if (result is Result.Success) {
                    startDone = true
                }
            }
            if (crash != null && !crashDone) {
                val result = withContextIO { postCrashLog(crash) }
                if (result is Result.Success) {
                    crashDone = true
                    // Stored crash logs are cleared only after a successful upload, so a failed
                    // upload leaves them for the next launch.
                    sp.crashLogs = null
                }
            }
            ++count
            delay(60000)
        }
    }

    suspend fun postStartupLog(item: LogItem) = api.postMessage(item)

    /**
     * The only call site runs after checking that crash is not null.
     */
    suspend fun postCrashLog(crashItem: LogItem?) = api.postMessage(crashItem!!)

    fun clearCache() = lifecycleScope.launch(Dispatchers.IO) {
        try {
            // Six hours in milliseconds, 21,600,000. abs() means files whose timestamp lies in the
            // future by more than that are removed too.
            val time = 6 * 60 * 60 * 1000
            val now = Utils.getCurrentMillis()
            // A null directory or listing, for example when external storage is unavailable, makes
            // the chain skip all deletion.
            baseContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.listFiles()?.filter {
                abs(it.lastModified() - now) > time
            }?.forEach {
                UtilsFile.delete(it)
            }
        } catch (e: Exception) {
            LogUtils.w(TAG, "clear apk failed: ${e.message ?: e}")
        }
    }

    /**
     * Each cleanup step has its own runCatching so that one failure does not skip the rest.
     * clearInvalid waits for the version-48 cache wipe, if one was started.
     */
    fun clearInvalidImg() = lifecycleScope.launch(Dispatchers.IO) {
        val mgr = ImageCleaner.getInstance(db, sp)
        runCatching {
            mgr.clearExpiredTemp()
        }.onFailure { e ->
            LogUtils.w(TAG, "clearExpiredTemp() failed: ${e.message ?: e}")
        }
        runCatching {
            mgr.clearExpiredVideo()
        }.onFailure { e ->
            LogUtils.w(TAG, "clearExpiredVideo() failed: ${e.message ?: e}")
        }
        cleanTempJob?.join()
        runCatching {
            mgr.clearInvalid()
        }.onFailure { e ->
            LogUtils.w(TAG, "clearInvalid() failed: ${e.message ?: e}")
        }
    }

    /**
     * Holds the elapsed time of the last successful schedule fetch; startPolling compares against
     * it.
     */
    private var regularlyTick = -1L
    private var cleanCacheJob: Job? = null
    private var cleanTempJob: Job? = null

    lateinit var homeDao: HomeDao
    /**
     * Waits for the initial loads, then idles one minute before the first check, so the freshly
     * fetched data is not requested again at once.
     */
    fun startPolling() = lifecycleScope.launch {
        initJobs.join()
        if (!isActive) return@launch

        delay(60000)
        while (true) {
            if (Utils.checkTimeout(regularlyTick, 15 * 60 * 1000)) {
                getRegularly()
            }
            if (Utils.checkTimeout(voiceCheckTick, 30 * 60 * 1000)) {
                getVoices()
            }
            // delay is also cancellable, so the loop ends when lifecycleScope is cancelled either
            // here or while sleeping.
            if (!isActive) break
            delay(60000)
        }
    }

    suspend fun getRegularly() {
        // On failure the tick is left unchanged, so the next minute's poll still measures from the
        // last success.
        val result = withContextIO { api.getRegularly() }
        if (result is Result.Success) {
            regularlyTick = Utils.elapsedTime()
            // The database write runs in its own coroutine so it does not hold up handing the
            // result to the one-click service.
            lifecycleScope.launch {
                withContextIO {
                    saveRegularly(result)
                }
            }
            doOnOneClickService {
                it.checkRegularly(result)
            }
        } else if (result is Result.Failed) {
            LogUtils.w(TAG, "getData() failed: ${result.msg}")
        }
    }

    suspend fun saveRegularly(result: Result<*>){
        val newData = (result as Result.Success<RegularlyData>).data.getHomeData()
        val oldData = homeDao.getData()
        // Writes only when nothing is stored yet or when isChange reports a difference, so
        // identical polls cause no database writes.
        if(oldData == null || oldData.isChange(newData)){
            homeDao.insert(newData)
        }
    }

    suspend fun IOneClickService.checkRegularly(result: Result<*>){
        // Null targets are dropped before the list reaches onCheck.
        val data = (result as Result.Success<RegularlyData>).data.targets.filterNotNull()
        onCheck(data)
    }

    override var voiceCheckTick = -1L
    lateinit var voiceDao: VoiceDao
    private val initJobs = JobList(lifecycleScope)
    /**
     * Returns the Failed result so reloadVoices can report its message; a success, including an
     * empty list, returns null. An empty server list refreshes the tick but leaves stored voices
     * untouched.
     */
    suspend fun getVoices(): Result<*>? {
        val result = withContextIO { fetchVoices() }
        if (result is Result.Success) {
            voiceCheckTick = Utils.elapsedTime()
            if (result.data.isEmpty()) {
                return null
            }
            var list = voiceDao.getData()
            // The first load stores the server list as it is.
            if (list.isEmpty()) {
                voiceDao.insert(result.data)
            } else {
                // Until the voice page has been opened, only items already marked as used are
                // reconciled.
                if (!sp.isVoicePageOpened) {
                    list = voiceDao.getUsedItems()
                }
                val items = ArrayList<VoiceItem>()
                // A stored item is re-saved, as its old stored object, when checkLink matches it
                // to any server item. With stored A and B and a server match only for A, update
                // receives [A].
                list.forEach { old ->
                    result.data.find {
                        old.checkLink(it)
                    }?.let {
                        items.add(old)
                    }
                }
                if (items.isNotEmpty()) {
                    voiceDao.update(items)
                }
            }
        } else if (result is Result.Failed) {
            LogUtils.w(TAG, "getVoices() failed: ${result.msg}")
            return result
        }
        return null
    }

    suspend fun fetchVoices() = api.getVoices()

    private var pauseCheck = false
    /**
     * The flag is written under voiceLock.
     */
    override fun setPauseCheck(pause: Boolean) {
        synchronized(voiceLock) {
            pauseCheck = pause
        }
    }

    private val voiceLock = Any()
    override suspend fun reloadVoices(): String? {
        return (getVoices() as? Result.Failed)?.msg
    }

    /**
     * Unknown keywords are ignored. An installed package is launched through the one-click service
     * and the keyword is marked used. An exception logs and returns without opening a page.
     * Otherwise PageActivity opens with the keyword as its Voice extra.
     */
    override fun callKeyword(keyword: String) {
        LogUtils.i(TAG, "callKeyword(): $keyword")
        lifecycleScope.launch {
            val voice = voiceDao.findByKeyword(keyword) ?: return@launch
            var done = false
            try {
                val pkg = voice.packageName
                if (pkg != null && packageManager.isPackageExists(pkg)) {
                    // doOnOneClickService returns once binding is requested; the launch happens
                    // later in the one-click service's scope, so the keyword is marked used before
                    // the launch completes.
                    doOnOneClickService {
                        it.callKeywordLaunch(pkg)
                    }
                    withContextIO {
                        setKeywordUsed(keyword)
                    }
                    done = true
                }
            } catch (e: Exception) {
                LogUtils.w(TAG, "callKeyword($keyword) failed: ${e.message ?: e}")
                return@launch
            }

            if (!done) {
                try {
                    openPage(VoiceExtra(keyword))
                } catch (e: Exception) {
                    LogUtils.w(TAG, "callKeyword($keyword) failed: ${e.message ?: e}")
                }
            }
        }
    }

    /**
     * Launches the keyword's package; the Boolean launch result is discarded.
     */
    suspend fun IOneClickService.callKeywordLaunch(packageName: String) {
        launchPackage(packageName)
    }

    suspend fun setKeywordUsed(keyword: String) {
        voiceDao.setUsed(keyword)
    }

    /**
     * Used as openPage's intent customizer; it adds the keyword under the Voice extra.
     */
    class VoiceExtra(private val keyword: String) : (Intent) -> Unit {
        override fun invoke(intent: Intent) {
            intent.putExtra("Voice", keyword)
        }
    }

    override fun goPage(type: Constant.MenuType) {
        try {
            openPage(AppServiceGoPage(type))
        } catch (e: Exception) {
            LogUtils.w(TAG,"goPage($type) failed: ${e.message ?: e}")
        }
    }

    /**
     * Adds the menu type's enum name under the Page extra for PageActivity.
     */
    class AppServiceGoPage(private val type: Constant.MenuType): (Intent)->Unit {
        override fun invoke(intent: Intent) {
            intent.putExtra("Page", type.name)
        }
    }

    override fun showDialog() {
        doOnOneClickService(AppServiceShowDialog)
    }

    /**
     * A stateless action, so one shared instance serves every call.
     */
    object AppServiceShowDialog : suspend (IOneClickService) -> Unit {
        // Shows the dialog with its default no-op action
        override suspend fun invoke(service: IOneClickService) {
            service.showDialog()
        }
    }

    /**
     * Binds anew on each call. The action runs in the one-click service's scope once its data is
     * loaded, and the service is unbound after the action returns.
     */
    fun doOnOneClickService(action: suspend (service: IOneClickService) -> Unit) {
        OneClickService.bind(this@AppService, DoOnOneClickConnection(action, this@AppService))
    }

    /**
     * Launches in the one-click service's own scope, so the action is tied to that service rather
     * than to the caller.
     */
    inner class DoOnOneClickConnection(
        private val action: suspend (IOneClickService) -> Unit,
        private val appService: AppService
    ) : AppService.OneClickConnection{

        override fun onServiceConnected(service: IOneClickService, conn: AppService.OneClickConnection) {
            service.scope.launch{
                service.connectAndRun(action,appService,conn)
            }
        }
    }

    suspend fun IOneClickService.connectAndRun(
        action: suspend (IOneClickService) -> Unit,
        appService: AppService,
        conn: AppService.OneClickConnection
    ){
        waitData()
        action(this)
        appService.unbindService(conn)
    }

    fun openPage(action: (Intent) -> Unit) {
        // NEW_TASK is needed to start an activity from a Service context; SINGLE_TOP reuses
        // PageActivity if it is already on top instead of stacking a new one.
        val intent = Intent(this, PageActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        action(intent)
        startActivity(intent)
    }

    /**
     * Adapts the raw ServiceConnection callback by casting the binder to OneClickService.Binder,
     * which works only for an in-process bind to that service. Disconnection needs no handling,
     * because each connection is unbound after its action.
     */
    interface OneClickConnection: ServiceConnection {
        fun onServiceConnected(service: IOneClickService, connection: OneClickConnection)
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val binder = service as OneClickService.Binder
            onServiceConnected(binder.getService(), this)
        }
        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    fun checkUpdateVer() {
        // Sorting is lexicographic on the stored strings, so "100" comes before "48". No stored
        // list means nothing to do.
        val vers = sp.updateVers?.sorted() ?: return
        vers.forEach { ver ->
            try {
                when (ver.toIntOrNull()) {
                    // Version 48 wipes the temp and video cache folders on IO and then marks
                    // itself done in preferences; other versions are only logged.
                    48 -> {
                        cleanTempJob = lifecycleScope.launch(Dispatchers.IO) {
                            val temp = BaseApp.getInstance().getCachePath("temp")
                            UtilsFile.deleteFilesInDir(temp)
                            val video = BaseApp.getInstance().getCachePath("video")
                            UtilsFile.deleteFilesInDir(video)
                            sp.doneVer(48)
                        }
                    }
                    else -> {
                        LogUtils.w(TAG, "Unknown update ver: $ver")
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "checkUpdateVer() failed: ${e.message ?: e}")
            }
        }
    }
}
