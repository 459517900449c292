/*
 * Groups stateless Android helpers in one singleton object: platform and key checks, a short beep,
 * MAC lookup by interface name, opening settings screens with fallbacks, URL checks, drawable
 * loading that picks GIF or image decoding, QR bitmap generation on the IO context, and reading
 * system properties by running getprop. Calls may come in any order. The only shared state is
 * lazily built values: the default QR encode hints and the arrays of settings activity class
 * names, each created once on first read. Several helpers rely on BaseApp for the application
 * instance and the files host.
 */
package tw.com.fenvavik.evrotix.tools

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.ViewGroup
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.Hashtable
import pl.droidsonroids.gif.GifDrawable
import tw.com.evrotix.coroutineslib.withContextIO
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.widget.SimpleComponentCallbacks2
import tw.com.fenvavik.utilslib.toHex
import tw.com.fenvavik.utilslib.tools.UtilsFile
import tw.com.fenvavik.utilslib.tools.UtilsImage
import tw.com.fenvavik.utilslib.tools.UtilsNet

object BaseUtils {

    /**
     * True when the running SDK is at or above version; for example, 26 on an API 28 device gives
     * true.
     */
    fun minSdkVersion(version: Int) = Build.VERSION.SDK_INT >= version

    /**
     * Registers on the application instance from BaseApp. If registration throws, the stack trace
     * is printed and false is returned.
     */
    fun registerComponentCallbacks(callbacks: SimpleComponentCallbacks2): Boolean =
        try {
            BaseApp.getInstance().registerComponentCallbacks(callbacks)
            true
        } catch (ex: Exception) {
            ex.printStackTrace()
            false
        }

    // True unless the key is back, a volume key or one of keyCodes
    fun checkIgnoreKeys(keyCode: Int, vararg keyCodes: Int): Boolean =
            keyCode != KeyEvent.KEYCODE_BACK
                    && when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> true
                KeyEvent.KEYCODE_VOLUME_MUTE -> true
                else -> false
            }.not()
                    && keyCodes.contains(keyCode).not()

    /**
     * volume is the ToneGenerator volume (0 to 100). Any failure is swallowed unless throwError is
     * true.
     */
    fun playBeep(volume: Int = 100, throwError: Boolean = false) {
        try {
            // Plays a 250 ms beep on the music stream, then releases the generator.
            ToneGenerator(AudioManager.STREAM_MUSIC, volume).also {
                it.startTone(ToneGenerator.TONE_PROP_BEEP2, 250)
                // Release is posted 500 ms later on the main looper so the 250 ms tone can finish;
                // releasing at once would cut the tone off.
                Handler(Looper.getMainLooper()).postDelayed(it::release, 500)
            }
        } catch (ex: Exception) {
            if (throwError) {
                throw ex
            }
        }
    }

    /**
     * Keeps interfaces whose name starts with keyword and sorts them by name so the pick is
     * stable; "eth" matching eth1 and eth0 picks eth0. Gives null when nothing matches or
     * hardwareAddress throws, and hardwareAddress itself may be null.
     */
    fun getMacByKeyword(keyword: String): ByteArray? {
        val interfaces = UtilsNet.getNetworkInterfaces().filter {
            it.name.startsWith(keyword)
        }.sortedBy { it.name }
        return interfaces.getOrNull(0)?.runCatching { hardwareAddress }?.getOrNull()
    }

    fun getMacByKeyword(keyword: String, separator: CharSequence): String? =
            getMacByKeyword(keyword)?.toHex(separator)

    /**
     * Tries the explicit TV settings network activity first. If that throws, it falls back to
     * Wi-Fi settings and then to general settings. The last start is not caught, so its failure
     * reaches the caller.
     */
    fun goNetworkSettings(activity: Activity) =
        try {
            //Wireless & Networks
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.component = ComponentName(
                "com.android.tv.settings",
                "com.android.tv.settings.connectivity.NetworkActivity"
            )
            activity.startActivity(intent)
        } catch (ignored: Throwable) {
            try {
                activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            } catch (ignored: Throwable) {
                activity.startActivity(Intent(Settings.ACTION_SETTINGS))
            }
        }

    fun checkUrl(url: String?) = url?.startsWith("http://") == true ||
            url?.startsWith("https://") == true

    /**
     * A relative path is appended to filesHost with no separator added; "/a.png" becomes filesHost
     * followed by "/a.png".
     */
    fun checkDownloadUrl(url: String) = if (url.startsWith("http://") || url.startsWith("https://"))
        url
    else
        BaseApp.config.filesHost + url

    fun getDrawable(path: String): Drawable? {
        // Null when isExists returns false or null. The ".gif" suffix check is case-sensitive, and
        // any decode failure also gives null.
        if (UtilsFile.isExists(path) != true) return null

        return path.runCatching {
            if (endsWith(".gif")) GifDrawable(this) else UtilsImage.getDrawable(this)
        }.getOrNull()
    }

    fun getDrawable(ctx: Context, resId: Int): Drawable {
        // Tries the resource as a GIF first; if GifDrawable throws, for example on a non-GIF
        // resource, it falls back to UtilsImage.
        return kotlin.runCatching {
            GifDrawable(ctx.resources, resId)
        }.getOrNull() ?: UtilsImage.getDrawable(ctx, resId)
    }

    /**
     * The getter builds new LayoutParams on every access, so callers never share or mutate one
     * instance.
     */
    val LP_MM get() = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    fun getStrokeDrawable(color: Int, strokeWidth: Float): ShapeDrawable {
        val drawable = ShapeDrawable()

        // STROKE style paints only the outline, in color, at strokeWidth pixels.
        drawable.paint.style = Paint.Style.STROKE
        drawable.paint.color = color
        drawable.paint.strokeWidth = strokeWidth

        return drawable
    }

    fun convertYouTubeUrl(url: String): String? {
        return if (url.startsWith("https://www.youtube.com")) {
            return url.substringAfter("watch?v=", "")
                .takeIf { it.isNotEmpty() }
                ?.let {
                    it.substringBefore("#")
                }
        } else {
            null
        }
    }

    /**
     * Default hints are UTF-8 content and error-correction level H, built once on first read.
     */
    val encodeHintType by lazy {
        Hashtable<EncodeHintType,Any>().apply {
            put(EncodeHintType.CHARACTER_SET, "utf-8")
            put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
        }
    }

    /**
     * Runs on the IO context. The bitmap is allocated before encoding, and each BitMatrix cell is
     * copied as one black or white pixel. A non-null hintType replaces the defaults rather than
     * merging with them, and any encode failure returns null.
     */
    suspend fun getQRCode(
        code: String,
        width: Int,
        height: Int,
        hintType: Hashtable<EncodeHintType, *>? = null
    ): Bitmap? = withContextIO {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        return@withContextIO try {
            val bm = MultiFormatWriter().encode(code, BarcodeFormat.QR_CODE, width, height, hintType ?: encodeHintType)
            (0 until width).forEach { x ->
                (0 until height).forEach { y ->
                    bitmap.setPixel(x,y,if (bm.get(x,y)) Color.BLACK else Color.WHITE)
                }
            }
            bitmap
        } catch (ex: Throwable) {
            null
        }
    }

    fun getPropertiesByProcess(): List<String> = try {
        // Runs getprop with stderr merged into stdout, so error text also comes back as lines.
        // Failing to start or read gives an empty list.
        ProcessBuilder().command("/system/bin/getprop")
            .redirectErrorStream(true).start().inputStream.bufferedReader().use { br ->
                br.readLines()
            }
    } catch (ex: Exception) {
        emptyList()
    }

    /**
     * Settings activity class names, turned into an array once on first read.
     */
    val generalActivities by lazy {
        mutableListOf<String>().apply {
            add("com.android.tv.settings.MainSettings")
            add("com.android.tv.settings.connectivity.setup.WifiSetupActivity")
            add("com.android.tv.settings.device.apps.AppsActivity")
            add("com.android.tv.settings.connectivity.NetworkActivity")
            add("com.android.tv.settings.system.LocationActivity")
            add("com.android.tv.settings.about.AboutActivity")
        }.toTypedArray()
    }

    /**
     * Built the same way as generalActivities, lazily on first read.
     */
    val avd29Activities by lazy {
        mutableListOf<String>().apply {
            add("com.android.tv.settings.device.apps.AllAppsActivity")
            add("com.android.tv.settings.system.development.DevelopmentActivity")
            add("com.android.tv.settings.inputmethod.KeyboardActivity")
            add("com.android.tv.settings.about.StatusActivity")
            add("com.android.tv.settings.inputmethod.InputMethodAndSubtypeEnablerActivity")
        }.toTypedArray()
    }

    val mundiM3Activities by lazy {
        mutableListOf<String>().apply {
            add("com.android.tv.settings.device.apps.AllAppsActivity")
            add("com.android.tv.settings.system.development.DevelopmentActivity")
            add("com.android.tv.settings.inputmethod.KeyboardActivity")
            add("com.android.tv.settings.about.StatusActivity")
            add("com.android.tv.settings.inputmethod.InputMethodAndSubtypeEnablerActivity")
        }.toTypedArray()
    }
}
