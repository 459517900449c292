package tw.com.fenvavik.evrotix.manager

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings

import com.echo.sn.EchoSN

import java.net.NetworkInterface

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

import tw.com.evrotix.coroutineslib.IOScope
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.entity.IBaseTimestamp
import tw.com.fenvavik.utilslib.toHex
import tw.com.fenvavik.utilslib.tools.LogUtils
import tw.com.fenvavik.utilslib.tools.Utils
import tw.com.fenvavik.utilslib.tools.UtilsScreen

class ToolsManager private constructor(
    private val ctx: Context,
    private val sp: ISharedPreferences
) : IToolsManager {
    companion object {
        private const val TAG = "ToolsManager"
        private const val UNKNOWN_SN = "Unknown"

        /** Layouts are drawn for a screen 1080 pixels high. */
        private const val BASE_HEIGHT = 1080

        private var mInstance: ToolsManager? = null

        /**
         * Built once: the arguments are used only on the call that creates the instance.
         */
        fun getInstance(
            ctx: Context = BaseApp.appContext,
            sp: ISharedPreferences = BaseApp.sp
        ): ToolsManager = mInstance ?: ToolsManager(ctx.applicationContext, sp).also {
            mInstance = it
        }
    }

    @Volatile
    private var mSn: String? = null

    // The serial number is read once from the device, off the main thread.
    private val snAsync: Deferred<String> = IOScope().async {
        (runCatching { EchoSN(ctx).serialNumber }
            .onFailure { LogUtils.w(TAG, "read sn failed: ${it.message ?: it}") }
            .getOrNull() ?: UNKNOWN_SN).also { mSn = it }
    }

    /**
     * "Unknown" until the serial number has been read, or when it cannot be read.
     */
    override val sn: String
        get() = mSn ?: UNKNOWN_SN

    /**
     * Waits until the serial number has been read and returns it.
     */
    override suspend fun joinSn(): String = snAsync.await()

    override val androidId: String
        get() = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * Reads the user-visible Android version string on every call.
     */
    override val androidRelease: String
        get() = Build.VERSION.RELEASE

    /**
     * Passes through whatever UtilsScreen.getScreenHeight returns.
     */
    override val screenHeight: Int
        get() = UtilsScreen.getScreenHeight()

    override fun scaleHeightByScreen(height: Int): Int = height * screenHeight / BASE_HEIGHT

    /**
     * The MAC of the Ethernet interface, or null when there is none.
     */
    override fun getEthMac(separator: CharSequence): String? = getMac("eth0", separator)

    /**
     * The MAC of the Wi-Fi interface. The interface is gone while Wi-Fi is off, so the last address
     * read is kept in the preferences and returned then.
     */
    override fun getWifiMac(separator: CharSequence): String? {
        val mac = getMac("wlan0", ":")
        if (mac != null && mac != sp.wlan) sp.wlan = mac
        return (mac ?: sp.wlan)?.replace(":", separator.toString())
    }

    private fun getMac(name: String, separator: CharSequence): String? = runCatching {
        NetworkInterface.getByName(name)?.hardwareAddress?.takeIf { it.isNotEmpty() }?.toHex(separator)
    }.getOrNull()

    override val versionName: String
        get() = Utils.getVersionName(ctx) ?: ""

    override val versionCode: Int
        get() = Utils.getVersionCode(ctx)

    override val packageManager: PackageManager
        get() = ctx.packageManager

    override val canDrawOverlays: Boolean
        get() = Settings.canDrawOverlays(ctx)

    private var mTimestamp: IBaseTimestamp? = null

    /**
     * The server time, null until it has been set.
     */
    override val timestamp: IBaseTimestamp?
        get() = mTimestamp

    fun setTimestamp(timestamp: IBaseTimestamp) {
        mTimestamp = timestamp
    }
}
