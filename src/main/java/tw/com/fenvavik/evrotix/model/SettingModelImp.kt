/*
 * Checks the server for a newer version, downloads the update package, posts the device IP and
 * expiry date to the log, and passes network address changes on to a listener. Construction
 * registers the instance as a network listener and binds the expiry service. The expiry manager
 * arrives later through a callback, so expiryManager can still be null at first. checkVersion must
 * succeed before downloadUpdate, because the download reads the stored versionData. stop ends a
 * running download and drops the IP listener, while destroy undoes the registrations made at
 * construction.
 */
package tw.com.fenvavik.evrotix.model

import org.json.JSONObject
import tw.com.evrotix.coroutineslib.scopeLaunch
import tw.com.evrotix.coroutineslib.withContextIO
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.api.ApiModel
import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.constant.DownloadConstant.ErrorReason
import tw.com.fenvavik.evrotix.entity.ISystemInfo
import tw.com.fenvavik.evrotix.entity.SystemInfo
import tw.com.fenvavik.evrotix.entity.VersionData
import tw.com.fenvavik.evrotix.manager.IExpiryDateManager
import tw.com.fenvavik.evrotix.manager.INetworkManager
import tw.com.fenvavik.evrotix.manager.IToolsManager
import tw.com.fenvavik.evrotix.manager.download.DownloadHelper
import tw.com.fenvavik.evrotix.manager.download.IDownloadHelper
import tw.com.fenvavik.evrotix.service.CheckExpiryService
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.evrotix.tools.PostLog
import tw.com.fenvavik.utilslib.tools.Utils

class SettingModelImp private constructor(
    private val api: IApiModel,
    private val networkManager: INetworkManager,
    tools: IToolsManager
) : SettingModel, INetworkManager.OnNetworkChangeListener {

    companion object {
        /**
         * Kept in the companion, so every instance shares one post throttle; it stays -1 until a
         * post completes.
         */
        private var logTick = -1L

        /**
         * Builds a new instance on every call; the defaults take the API, network manager and
         * tools from their app-wide providers.
         */
        fun getInstance(
            api: IApiModel = ApiModel.getInstance(),
            networkManager: INetworkManager = BaseApp.getInstance(),
            tools: IToolsManager = BaseApp.getTools()
        ): SettingModel =
            SettingModelImp(api, networkManager, tools)
    }

    private var downloadHelper: IDownloadHelper? = null
    private var ipListener: SettingModel.OnIpChangeListener? = null
    private var versionData: VersionData? = null
    private var expiryManager: IExpiryDateManager? = null
    /**
     * Set to 60000 when the log post returns null and to 15000 otherwise.
     */
    private var infoIntervals = 60000L

    override var isOriginalMode: Boolean = false
    override val info: ISystemInfo = SystemInfo(tools)

    /**
     * Toggled by changeUpdateMode; when true, checkVersion also offers the version that is already
     * installed.
     */
    private var reinstallMode = false

    override val ip: String
        get() = networkManager.addr

    init {
        networkManager.addOnNetworkChangeListener(this)
        CheckExpiryService.bind(this) {
            expiryManager = it
        }
    }

    override fun setOnIpChangeListener(listener: SettingModel.OnIpChangeListener) {
        ipListener = listener
    }

    override fun stop() {
        downloadHelper?.stop()
        ipListener = null
    }

    override fun destroy() {
        expiryManager?.stop(this)
        networkManager.removeOnNetworkChangeListener(this)
    }

    override fun checkVersion(callback: Callback<String?>) {
        scopeLaunch {
            when (val data = withContextIO { api.getVersion() }) {
                is Result.Success -> {
                    versionData = data.data
                    // A higher server version code yields its name, and otherwise the callback
                    // gets null. With installed code 5 and server code 5, normal mode passes null
                    // and reinstall mode passes the server name.
                    callback.onSuccess(versionData?.let { v ->
                        (if(reinstallMode) v.verCode >= info.versionCode
                        else v.verCode > info.versionCode
                        ).let { if(it) v else null }?.verName
                    })
                }
                is Result.Failed -> callback.onFailed(data.msg)
            }
        }
    }

    override fun downloadUpdate(listener: IDownloadHelper.OnChangeListener) {
        // Relies on versionData stored by a successful checkVersion; without it the listener gets
        // an UNKNOWN error.
        versionData?.also { data ->
            if (downloadHelper == null) {
                // Created lazily and reused across calls, so stop can halt this same helper.
                downloadHelper = DownloadHelper.getInstance()
            }
            downloadHelper?.also {
                // Errors thrown while starting the download reach the listener as EXCEPTION
                // instead of propagating.
                runCatching {
                    it.setOnChangeListener(listener)
                    // The saved file takes the URL's last path segment; for example, a/b/app.apk
                    // gives app.apk.
                    val fileName = data.url.substringAfterLast("/")
                    it.download(BaseUtils.checkDownloadUrl(data.url), fileName)
                }.getOrElse { err ->
                    err.printStackTrace()
                    listener.onError(ErrorReason.EXCEPTION, err.toString())
                }
            }
        } ?: listener.onError(ErrorReason.UNKNOWN, "No version data.")
    }

    override fun changeUpdateMode(): Boolean {
        reinstallMode = !reinstallMode
        return reinstallMode
    }

    override fun postInfo(callback: (msg: String?) -> Unit): Boolean {
        // Posts at most once per minute
        if (!Utils.checkTimeout(logTick, 60000L)) return false
        scopeLaunch {
            try {
                JSONObject().apply {
                    put("ip", ip)
                    // expiryManager may still be null before the service binding completes, which
                    // leaves the expiry date null.
                    put("expiry_date", expiryManager?.expiryDate)
                }.let {
                    withContextIO { PostLog.i(msg = it.toString()) }
                }.also {
                    // The throttle restarts only after PostLog returns; a post that throws leaves
                    // logTick unchanged, so the next call may retry at once.
                    logTick = Utils.elapsedTime()
                    infoIntervals =
                        (if(it == null) 60000L
                        else 15000L)
                    callback(it)
                }
            } catch (e: Exception) {
                // Falls back to the exception's own text when it has no message.
                callback((e.message ?: e).toString())
            }
        }
        return true
    }

    override fun onChange(ssid: String, addr: String, mode: Constant.NetworkMode) {
        // Only the new address is forwarded; ssid and mode are ignored.
        ipListener?.onIpChange(addr)
    }

}
