package tw.com.fenvavik.evrotix

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog

/**
 * Plays Android's part for the app under Robolectric: starts the activities and services the app
 * asks for, finishes activities, lets time pass on the main looper while background work runs,
 * delivers remote-control keys to the screen on top and reads what it shows.
 */
class AppHost {

    private val app get() = RuntimeEnvironment.getApplication()
    private val activities = ArrayList<ActivityController<out Activity>>()
    private val services = HashMap<String, ServiceController<out Service>>()

    val top: Activity? get() = activities.lastOrNull()?.get()

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        activities.firstOrNull { type.isInstance(it.get()) }?.let { existing ->
            // singleTask activities come to the front with the new intent
            if (existing != activities.last()) {
                activities.last().pause().stop()
                activities.remove(existing)
                activities.add(existing)
                existing.newIntent(intent).restart().resume()
            } else existing.newIntent(intent)
            return existing.get()
        }
        activities.lastOrNull()?.pause()
        val controller = Robolectric.buildActivity(type, intent).setup()
        activities.dropLast(1).lastOrNull()?.stop()
        activities.add(controller)
        return controller.get()
    }

    /** Lets [millis] pass: the main looper's clock moves on and real time passes for IO threads. */
    fun run(millis: Long) {
        var left = millis
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
            deliver()
            left -= 50
        }
    }

    private fun deliver() {
        val shadowApp = shadowOf(app)
        while (true) {
            val intent = shadowApp.nextStartedActivity ?: break
            if (intent.component != null) start(intent)
        }
        while (true) {
            val intent = shadowApp.nextStartedService ?: break
            val name = intent.component?.className ?: continue
            @Suppress("UNCHECKED_CAST")
            val controller = services.getOrPut(name) {
                Robolectric.buildService(Class.forName(name) as Class<out Service>, intent).create()
            }
            controller.withIntent(intent).startCommand(0, services.size)
        }
        while (true) {
            val intent = shadowApp.nextStoppedService ?: break
            services.remove(intent.component?.className)?.destroy()
        }
        val finished = activities.filter { it.get().isFinishing }
        if (finished.isNotEmpty()) {
            activities.removeAll(finished)
            finished.forEach { it.pause().stop().destroy() }
            activities.lastOrNull()?.let { if (!it.get().isFinishing) it.restart().resume() }
        }
    }

    private val dialog: Dialog? get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Presses and releases a key (KeyEvent name without KEYCODE_, e.g. DPAD_DOWN) on the screen on top. */
    fun press(key: String) {
        val code = KeyEvent.keyCodeFromString("KEYCODE_$key")
        require(code != KeyEvent.KEYCODE_UNKNOWN) { "Unknown key $key" }
        for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            val event = KeyEvent(action, code)
            dialog?.dispatchKeyEvent(event) ?: top?.dispatchKeyEvent(event)
            run(100)
        }
    }

    /** The texts shown on the screen on top (a showing dialog included). */
    fun visibleTexts(): List<String> {
        val texts = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        top?.window?.decorView?.let { walk(it) }
        dialog?.window?.decorView?.let { walk(it) }
        return texts
    }

    /** Draws the screen on top into a PNG file. */
    fun screenshot(file: File) {
        val view = (dialog?.window ?: top?.window)?.decorView ?: return
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888)
        top?.window?.decorView?.draw(Canvas(bitmap))
        if (view != top?.window?.decorView) view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
