/*
 * Implements SoundBarController on the application context. It starts an external activity for
 * audio input and broadcasts a media-button intent for audio effects. It reads the model type and
 * amplifier version from AudioManager parameters through getParameters, and the product version
 * from a system property. getInstance builds a new object on every call, and each instance holds
 * its own AudioManager.
 */
package tw.com.fenvavik.evrotix.controller

import android.app.Instrumentation
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.utilslib.tools.Utils

class SoundBarControllerImp private constructor(private val ctx: Context):SoundBarController {
    companion object{
        /**
         * Nothing is cached, so each call creates a fresh instance; applicationContext is passed
         * so no Activity is held.
         */
        fun getInstance(ctx: Context = BaseApp.appContext):SoundBarController = SoundBarControllerImp(ctx.applicationContext)
    }
    /**
     * This is a getter, so every access builds a new Intent.
     */
    private val audioInputIntent: Intent
        get() = Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            .setComponent(ComponentName("com.echo.soundbar","com.echo.soundbar.MainActivity"))

    /**
     * Construction fails at once, not on first use, when the audio service is unavailable.
     */
    private val audioManager: AudioManager =
        (ctx.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?: throw NullPointerException("Unable to get AudioManager!")
    private val instrumentation: Instrumentation by lazy { Instrumentation() }

    override fun showAudioInput(): Boolean {
        return try {
            ctx.startActivity(audioInputIntent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    override fun showAudioEffect() {
        ctx.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON))
    }

    /**
     * Maps codes 1 to 4 to model names, so "stereo_get_soundbar_type=3" gives "M4"; a missing or
     * non-numeric value and any other code give "unknown model", so this never returns null.
     */
    override val modelType: String
        get() = when(getParameters("stereo_get_soundbar_type")){
            1 ->"A3"
            2 ->"M3"
            3 ->"M4"
            4 ->"S3"
            else ->"unknown model"
        }

    /**
     * A missing or unparsable parameter reads as 0.
     */
    override val ampVersion: Int
        get() = getParameters("stereo_audio_get_amp_current_version") ?: 0

    /**
     * Both a failed lookup and an empty property yield null.
     */
    override val version: String?
        get() = runCatching { Utils.getSystemProperty(ctx,"ro.product.version") }.getOrNull()
            ?.takeIf { it.isNotEmpty() }

    // Audio parameters come back as "key=value"; the value is read as an integer.
    private fun getParameters(keys : String): Int? = audioManager.getParameters(keys)
        ?.takeIf { it.isNotEmpty() }
        ?.substringAfterLast("=")
        ?.let { runCatching { it.toInt() }.getOrNull() }
}
