/*
 * Sets up app-wide state when the process starts. It mirrors log output into a file, migrates
 * stored preferences, records version upgrades, listens for minute ticks, Wi-Fi state and locale
 * broadcasts, registers a ConnectivityManager callback and binds AppService. The current network
 * state (ssid, addr, mode) and the last minute tick are kept here and sent to listener lists. Each
 * list is locked on itself and copied to an array before callbacks run, so callbacks run outside
 * the lock. Below Android R, Wi-Fi details come from WifiManager.connectionInfo; on R and above
 * they come from onCapabilitiesChanged. Companion accessors that go through instance only work
 * after onCreate has set it.
 */
package tw.com.fenvavik.evrotix

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.IBinder
import android.os.storage.StorageManager
import android.util.Log
import android.widget.Toast

import androidx.annotation.RequiresApi

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.util.Calendar
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.Job

import tw.com.evrotix.coroutineslib.scopeLaunch
import tw.com.evrotix.coroutineslib.withContextIO
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.constant.Constant.NetworkMode
import tw.com.fenvavik.evrotix.entity.CrashItem
import tw.com.fenvavik.evrotix.manager.ConfigManager
import tw.com.fenvavik.evrotix.manager.IConfigManager
import tw.com.fenvavik.evrotix.manager.IFileManager
import tw.com.fenvavik.evrotix.manager.ILocaleManager
import tw.com.fenvavik.evrotix.manager.INetworkManager
import tw.com.fenvavik.evrotix.manager.INetworkManager.OnNetworkChangeListener
import tw.com.fenvavik.evrotix.manager.ISharedPreferences
import tw.com.fenvavik.evrotix.manager.ITimeTickManager
import tw.com.fenvavik.evrotix.manager.IToolsManager
import tw.com.fenvavik.evrotix.manager.SharedPreferencesImp
import tw.com.fenvavik.evrotix.manager.ToolsManager
import tw.com.fenvavik.evrotix.receiver.IPackageReceiver
import tw.com.fenvavik.evrotix.receiver.ISystemButtonReceiver
import tw.com.fenvavik.evrotix.receiver.PackageReceiver
import tw.com.fenvavik.evrotix.receiver.SystemButtonReceiver
import tw.com.fenvavik.evrotix.service.AppService
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.utilslib.base.BaseApplication
import tw.com.fenvavik.utilslib.extension.addIfNotExists
import tw.com.fenvavik.utilslib.format
import tw.com.fenvavik.utilslib.receiver.BaseBroadcastReceiver
import tw.com.fenvavik.utilslib.tools.LogUtils
import tw.com.fenvavik.utilslib.tools.Utils
import tw.com.fenvavik.utilslib.tools.UtilsFile
import tw.com.fenvavik.utilslib.tools.UtilsNet

class BaseApp : BaseApplication()
    , ITimeTickManager, INetworkManager, IFileManager, ILocaleManager
{
    // Built on first access. The companion's sp reads this same object through instance.
    private val sp: ISharedPreferences by lazy {
        SharedPreferencesImp(applicationContext)
    }

    // Both onActivityStarted and onActivityStopped take this lock before touching currentActivity.
    private val mActivityLock = Any()
    private var currentActivity: Activity? = null

    // Assigned in onServiceConnected, which runs some time after bindService in onCreate. Reading
    // it earlier throws because it is lateinit.
    lateinit var mService: AppService

    override fun onCreate() {
        super.onCreate()

        // Set first, because companion accessors such as sp and service go through instance.
        instance = this

        // config.isWriteLog is checked for each message, so changing it takes effect without
        // registering the listener again.
        LogUtils.setOnLogListener { _, tag, msg ->
            if (config.isWriteLog) {
                appLog(tag + ": " + msg)
            }
        }

        // - 關閉推薦並確保 realDatabase 啟用
        if (!sp.realDatabase) {
            // Runs only when realDatabase is false: recommendation is switched off and the flag is
            // then turned on. When realDatabase is already true, neither value is touched.
            sp.isRecommended = false
            if (!sp.realDatabase) {
                sp.realDatabase = true
            }
        }

        // - 清除一鍵忽略設置.
        sp.ignoreOneClickSet = null

        // - 檢測版本更新.
        val lastBootVer = sp.lastBootVersion
        // Any difference triggers an upgrade, not only a higher version. For example, a stored 45
        // with a current 50 stores 50 and calls onVersionUpdate(45, 50).
        if (lastBootVer != Utils.getVersionCode(this)) {
            sp.lastBootVersion = Utils.getVersionCode(this)
            onVersionUpdate(lastBootVer, Utils.getVersionCode(this))
        }
        else if (isDebug()) {

        }

        LogUtils.d(TAG, " =============== App Start =============== ")

        // - 監聽系統廣播
        //   android.intent.action.TIME_TICK (every minute)
        //   android.net.wifi.WIFI_STATE_CHANGED ( wifi on/off/... )
        //   android.intent.action.LOCALE_CHANGED ( locale changed )
        initReceiver()

        // Reads the currently active network first, then registers for later changes.
        initNetworkCallback()

        bindService()
    }

    // Every crash is written to the log file first. Debug builds return false. Otherwise the
    // GcWatcher timeout returns true without storing a crash entry, and all other throwables are
    // stored and return true.
    override fun onUncaughtException(t: Thread, e: Throwable): Boolean {
        appLog("Crash: ${LogUtils.getStackTraceString(e)}")

        if (isDebug()) {
            return false
        }

        // - 忽略 GcWatcher.finalize() TimeoutException
        if (e is TimeoutException
            && e.message?.contains("GcWatcher.finalize()") == true) {
            return true
        }

        // Storing the crash is wrapped so that a failure while persisting only prints its own
        // stack trace and does not throw out of the handler.
        kotlin.runCatching {
            sp.putCrashLog(CrashItem(e).toString())
        }.onFailure {
            it.printStackTrace()
        }
        return true
    }

    override fun onNoActivityRunning(){
        LogUtils.d(TAG, " =============== No Activity Running =============== ")
    }

    override fun onActivityStarted(activity: Activity){
        synchronized(mActivityLock) {
            currentActivity = activity
        }
    }

    // Cleared only when the stopping activity is the current one. When switching screens, the new
    // activity's onStart runs before the old one's onStop, so the new activity stays recorded.
    override fun onActivityStopped(activity: Activity){
        synchronized(mActivityLock) {
            if (currentActivity == activity)
                currentActivity = null
        }
    }

    // - @ITimeTickManager
    override var lastTimeTick: Calendar = Calendar.getInstance()
        private set
    // Duplicates are ignored on add, and the list is guarded by synchronizing on itself.
    private val timeListeners: MutableList<ITimeTickManager.OnTimeTickListener> = arrayListOf()
    // Holds the job for the latest tick. Each TIME_TICK cancels the previous job before starting a
    // new one, so an unfinished delivery is dropped.
    private var timeJob: Job? = null
    override fun addOnTimeTickListener(listener: ITimeTickManager.OnTimeTickListener) {
        synchronized(timeListeners) {
            timeListeners.addIfNotExists(listener)
        }
    }

    override fun removeOnTimeTickListener(listener: ITimeTickManager.OnTimeTickListener) {
        synchronized(timeListeners) {
            timeListeners.remove(listener)
        }
    }

    // The copy is made under the lock and the listeners are called after it is released. A
    // listener that throws is not caught here, so the remaining listeners are skipped.
    private fun notifyTimeTick(date: Calendar) = synchronized(timeListeners) {
        timeListeners.toTypedArray()
    }.forEach {
        it.onTimeTick(date)
    }

    // - @INetworkManager
    private val wifiManager by lazy { UtilsNet.getWifiManager(applicationContext) }
    private val networkListeners: MutableList<OnNetworkChangeListener> = arrayListOf()
    // Same text that setNoInternet writes, so the initial state matches the disconnected state.
    override var ssid: String = "No internet"
        private set
    // IP address text. Empty when there is no connection or no address was found.
    override var addr: String = ""
        private set
    override var mode: NetworkMode = NetworkMode.UNKNOWN
        private set

    // Asks UtilsNet for the manager on every access instead of caching it.
    private val connectManager: ConnectivityManager
        get() = UtilsNet.getConnManager(applicationContext)

    // False when there is no active network or its capabilities are null.
    private val isWifiConnected: Boolean
        get() {
            val network = connectManager.activeNetwork
            return connectManager.getNetworkCapabilities(network)
                ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
        }

    // Any exception thrown while reading configuredNetworks is reported as false.
    override val hasWifiConfigured: Boolean
        get() = kotlin.runCatching {
            wifiManager.configuredNetworks.isNotEmpty()
        }.getOrElse {
            false
        }

    override val isWifiEnable: Boolean
        get() = wifiManager.isWifiEnabled

    override val isConnected: Boolean
        get() = UtilsNet.isNetworkConnected(appContext)

    // Latest network refresh or notification. Callers cancel the previous job before storing a new
    // one, so an older pending notification does not run after a newer one is queued.
    private var networkJob: Job? = null
    override fun addOnNetworkChangeListener(listener: OnNetworkChangeListener) {
        synchronized(networkListeners) {
            networkListeners.addIfNotExists(listener)
        }
    }

    override fun removeOnNetworkChangeListener(listener: OnNetworkChangeListener) {
        synchronized(networkListeners) {
            networkListeners.remove(listener)
        }
    }

    // Returns the launched Job. The listener array is copied inside withContextIO. ssid, addr and
    // mode are read when each listener is called, not when the change happened. Each listener runs
    // in runCatching, so one failure does not stop the others.
    private fun notifyNetworkChange() = scopeLaunch(false) {
        val listeners = withContextIO {
            synchronized(networkListeners) {
                networkListeners.toTypedArray()
            }
        }

        listeners.forEach {
            runCatching {
                it.onChange(ssid, addr, mode)
            }
        }
    }

    private fun initReceiver() {
        // - Receive tick & wifi state change & locale changed
        val intentFilter = IntentFilter(Intent.ACTION_TIME_TICK)
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED)
        // The receiver object is not kept in a field. Its listener dispatches on the action
        // string.
        BaseBroadcastReceiver(applicationContext, intentFilter)
            .addOnReceiveListener { context, action, intent ->
                when (action) {
                    // Wi-Fi broadcasts update state only below Android R. They refresh only when
                    // Wi-Fi is the active transport or nothing is connected. For example, on
                    // mobile data with Wi-Fi just turned on, nothing changes.
                    WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                        // - R 以下需額外處理
                        if (!BaseUtils.minSdkVersion(Build.VERSION_CODES.R)) {
                            if (isWifiConnected || !isConnected) {
                                networkJob?.cancel()
                                // onWifiChange runs in the IO context. Joining the notification
                                // keeps it inside this job.
                                networkJob = scopeLaunch(false) {
                                    withContextIO {
                                        onWifiChange()
                                    }
                                    notifyNetworkChange().join()
                                }
                            }
                        }
                    }
                    // Arrives every minute. lastTimeTick is replaced before the listeners receive
                    // it.
                    Intent.ACTION_TIME_TICK -> {
                        timeJob?.cancel()
                        timeJob = scopeLaunch(false) {
                            lastTimeTick = withContextIO { Calendar.getInstance() }
                            notifyTimeTick(lastTimeTick)
                        }
                    }
                    Intent.ACTION_LOCALE_CHANGED -> {
                        notifyLocalChange()
                    }
                    else -> {
                    }
                }
            }
    }

    // A request with several transport types matches a network that has any one of them.
    private fun initNetworkCallback() {
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
        val cm = connectManager
        // Seeds ssid, addr and mode from whatever is already active when the app starts.
        if (isConnected) {
            val activeNetwork = cm.activeNetwork
            if (activeNetwork != null) {
                onNetworkAvailable(activeNetwork)
            }
        }

        cm.registerNetworkCallback(
            networkRequest,
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    onNetworkAvailable(network)
                }

                // When another network still provides connectivity, the state is left as it is.
                // Only a full loss resets to "No internet" and notifies.
                override fun onLost(network: Network) {
                    if (isConnected) {
                        return
                    }

                    setNoInternet()
                    notifyNetworkChange()
                }

                // Only Wi-Fi capabilities on Android R and above are handled. Other transports
                // keep the values set by onNetworkAvailable.
                @RequiresApi(Build.VERSION_CODES.R)
                override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                    // - 網路變化
                    if (BaseUtils.minSdkVersion(Build.VERSION_CODES.R)
                        && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    ) {
                        val transportInfo = networkCapabilities.transportInfo as WifiInfo? ?: return
                        // A redacted "<unknown ssid>" falls back to connectionInfo. The
                        // surrounding quotes are then stripped, so "\"Home\"" becomes Home.
                        ssid = transportInfo.ssid.takeIf { it != "<unknown ssid>" }
                            ?: wifiManager.connectionInfo.ssid
                        ssid = ssid.removeSurrounding("\"")

                        // Levels run from 0 to maxSignalLevel. With a maximum of 4, level 4 is
                        // FULL, level 0 is LOW, and levels 1 to 3 are MID.
                        val signalLevel = wifiManager.calculateSignalLevel(transportInfo.rssi)
                        mode = when (signalLevel) {
                            wifiManager.maxSignalLevel -> NetworkMode.WIFI_FULL
                            0 -> NetworkMode.WIFI_LOW
                            else -> NetworkMode.WIFI_MID
                        }
                        networkJob?.cancel()
                        networkJob = notifyNetworkChange()
                    }
                }

                override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
                    // Takes the entry at index 1, which is the second address. With zero or one
                    // address, addr becomes empty.
                    addr = linkProperties.linkAddresses.getOrNull(1)?.address?.hostAddress ?: ""
                    networkJob?.cancel()
                    networkJob = notifyNetworkChange()
                }
            }
        )
    }

    // Checks run in a fixed order. Ethernet wins over Wi-Fi when both are present. A network that
    // is not the active one is ignored. Anything else resets the state. Null capabilities reset
    // the state without notifying listeners.
    private fun onNetworkAvailable(network: Network) {
        val networkCapabilities = connectManager.getNetworkCapabilities(network)
        if (networkCapabilities == null) {
            setNoInternet()
        } else {
            when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                    ssid = getString(R.string.ethernet)
                    mode = NetworkMode.ETHERNET
                    addr = UtilsNet.getIPAddress(true) ?: ""
                }
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    // On R and above this returns without notifying, because onCapabilitiesChanged
                    // fills in the Wi-Fi details and notifies.
                    if (BaseUtils.minSdkVersion(Build.VERSION_CODES.R)) {
                        // - SDK 30 以上須去網路變化取得
                        return
                    }
                    onWifiChange()
                }
                // Another network (e.g. mobile data beside Wi-Fi) leaves the current state alone.
                network != connectManager.activeNetwork -> return
                else -> setNoInternet()
            }
            // This notification is not stored in networkJob, so a later cancel does not reach it.
            notifyNetworkChange()
        }
    }

    // Uses the deprecated static calculateSignalLevel with 3 levels, giving 0, 1 or 2. These map
    // to LOW, MID and FULL, and any other result maps to LOW.
    @Suppress("DEPRECATION")
    private fun onWifiChange() {
        val wifiInfo = wifiManager.connectionInfo
        ssid = wifiInfo.ssid.removeSurrounding("\"")
        addr = UtilsNet.getIPAddress(true) ?: ""
        mode = when (WifiManager.calculateSignalLevel(wifiInfo.rssi, 3)) {
            0 -> NetworkMode.WIFI_LOW
            1 -> NetworkMode.WIFI_MID
            2 -> NetworkMode.WIFI_FULL
            else -> NetworkMode.WIFI_LOW
        }
    }

    private fun setNoInternet() {
        ssid = "No internet"
        addr = ""
        mode = NetworkMode.UNKNOWN
    }

    // BIND_AUTO_CREATE starts AppService if it is not running. The connection object is not kept
    // in a field.
    private fun bindService() {
        val conn = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // Throws if the returned binder is not an AppService.Binder.
                mService = (service as AppService.Binder).getService()
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                // mService keeps the old reference after a disconnect.
                LogUtils.w(TAG, "onServiceDisconnected()")
            }
        }
        val intent = Intent(appContext, AppService::class.java)
        bindService(intent, conn, Context.BIND_IMPORTANT or Context.BIND_AUTO_CREATE)
    }

    // Collects upgrade tags that apply and merges them with the stored set, so tags saved by
    // earlier upgrades are kept. For example, from 45 the result is {"48"} plus the stored tags.
    // From 50 the set is empty and the stored value is left untouched.
    private fun onVersionUpdate(lastBootVer: Int, currentVer: Int) {
        val vers = mutableSetOf<String>()
        // Version.48.
        if (lastBootVer < 48) {
            vers.add("48")
        }
        if (vers.isNotEmpty()) {
            val localVers = sp.updateVers
            if (localVers != null) {
                vers.addAll(localVers)
            }
            sp.updateVers = vers
        }
    }

    // - @Override @IFileManager
    override fun getFilesPath(fileName: String): String {
        return UtilsFile.getFilesDir(appContext, fileName)
    }

    override fun getCachePath(fileName: String?): String {
        return UtilsFile.getCachePath(appContext, fileName)
    }

    private val externalPermissions by lazy { arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    )}

    private val storageManager by lazy {
        appContext.getSystemService(STORAGE_SERVICE) as StorageManager
    }

    // Duplicates are ignored on add, and the list is guarded by synchronizing on itself.
    private val localeListeners: MutableList<ILocaleManager.OnLocaleChangeListener> = arrayListOf()
    override fun addOnLocalChangeListener(listener: ILocaleManager.OnLocaleChangeListener) {
        synchronized(localeListeners) {
            localeListeners.addIfNotExists(listener)
        }
    }

    // Called from the broadcast listener. The configuration is read once when notifying, and every
    // listener receives that same object.
    private fun notifyLocalChange() {
        val listeners = synchronized(localeListeners) {
            localeListeners.toTypedArray()
        }
        val c = resources.configuration

        listeners.forEach {
            it.onLocaleChange(c)
        }
    }

    companion object {
        lateinit var instance: BaseApp

        /**
         * Java callers see this as instanceOf().
         */
        @JvmName("instanceOf")
        fun getInstance(): BaseApp = instance

        val logVersion = 0

        val TAG: String = BaseApp::class.java.simpleName

        private var mFirstTest = true

        /**
         * Read from BaseApplication once, on first access, then cached.
         */
        val appContext: Context by lazy {
            BaseApplication.appContext
        }

        /**
         * Goes through instance, so it fails before onCreate has run.
         */
        val sp: ISharedPreferences
            get() = instance.sp

        /**
         * Calls ToolsManager.getInstance with appContext and sp on every access.
         */
        val tools: IToolsManager
            get() = ToolsManager.getInstance(appContext, sp)

        @JvmName("toolsOf")
        fun getTools(): IToolsManager = tools

        val packageReceiver: IPackageReceiver
            get() = PackageReceiver.getInstance(appContext)

        val systemButtonReceiver: ISystemButtonReceiver
            get() = SystemButtonReceiver.getInstance(appContext)

        val config: IConfigManager
            get() = ConfigManager.getInstance()

        /**
         * Null until the first call. The comparison ignores case, so "Debug" gives true and
         * "release" gives false.
         */
        private var mBuildDebug: Boolean? = null
        fun isBuildDebug(): Boolean {
            return mBuildDebug ?: run {
                val result = BuildConfig.BUILD_TYPE.equals("debug", true)
                mBuildDebug = result
                result
            }
        }

        fun isDebug(): Boolean {
            return isBuildDebug()
        }

        // Get binder by bindService()
        val service: AppService
            get() = instance.mService

        /**
         * Writes only when tryCreateNew returns true and the file exists. Each line is a
         * timestamp, a space and the text. Up to 256 MiB (268,435,456 bytes) the line is appended.
         * Above that, the file is opened without append, so it is emptied and restarts with this
         * line.
         */
        fun appLog(text: String) {
            val logFile = File(Constant.LOG_PATH)
            if (UtilsFile.tryCreateNew(Constant.LOG_PATH)) {
                val calendar = Calendar.getInstance()
                val msgPrefix = calendar.format("yyyy-MM-dd HH:mm:ss.SSS")
                if (logFile.exists()) {
                    kotlin.runCatching {
                        // - 檔案大小超過 256M 不續寫
                        val append = UtilsFile.getSize(logFile) <= 256 * 1024 * 1024L
                        BufferedWriter(FileWriter(logFile, append)).use {
                            it.append(msgPrefix).append(" ").append(text)
                            it.newLine()
                        }
                    }.onFailure {
                        // Uses Log.w rather than LogUtils, so a write failure is not fed back
                        // through the LogUtils listener into appLog.
                        Log.w(TAG, "appLog(), e: $it")
                    }
                }
            }
        }

        fun toast(ctx: Context, msg: String) {
            // Always uses the short display duration.
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
        }

    }

}
