package tw.com.fenvavik.evrotix

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.Process
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import java.io.File
import java.time.Duration
import java.util.Collections
import java.util.IdentityHashMap
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowDialog
import tw.com.fenvavik.evrotix.activity.MainActivity
import tw.com.fenvavik.evrotix.view.MainFragment
import tw.com.fenvavik.utilslib.widget.ITextView

/**
 * Plays Android's part for the app under Robolectric: starts the activities and services the app
 * asks for, finishes activities, lets time pass on the main looper while background work runs,
 * delivers remote-control keys to the screen on top and reads what it shows.
 */
class AppHost {

    private val app get() = RuntimeEnvironment.getApplication()
    private val activities = ArrayList<ActivityController<out Activity>>()
    private var startId = 0

    val top: Activity? get() = activities.lastOrNull()?.get()

    /** The started activities that have not finished, oldest first. */
    val stack: List<Activity> get() = activities.map { it.get() }

    init {
        // a TV: a remote control, no touch screen (views take focus as on the device)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
    }

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        // back from another app: the app's top activity is stopped already
        val back = inBackground
        if (back) setInBackground(false)
        activities.firstOrNull { type.isInstance(it.get()) }?.let { existing ->
            // singleTask activities come to the front with the new intent
            if (existing != activities.last()) {
                if (!back) activities.last().pause().stop()
                activities.remove(existing)
                activities.add(existing)
                existing.newIntent(intent).restart().resume()
            } else if (back) existing.newIntent(intent).restart().resume()
            else existing.newIntent(intent)
            return existing.get()
        }
        if (!back) activities.lastOrNull()?.pause()
        val controller = Robolectric.buildActivity(type, intent).setup()
        if (!back) activities.dropLast(1).lastOrNull()?.stop()
        activities.add(controller)
        return controller.get()
    }

    /** The user, having granted the permissions the splash asks for, starts the app from the launcher: its splash. */
    fun startSplash(): MainFragment {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val main = start(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, MainActivity::class.java)) as MainActivity
        return main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
    }

    /** Activities of other apps that the app started (e.g. a launched package), oldest first. */
    val otherApps = ArrayList<Intent>()

    /** Activities the app started by an implicit intent (e.g. the installer's ACTION_VIEW), oldest first. */
    val implicitIntents = ArrayList<Intent>()
    private var inBackground = false

    /** Another app's activity takes the front: the app's top activity stops, its process leaves the foreground. */
    private fun toOtherApp(intent: Intent) {
        otherApps.add(intent)
        if (inBackground) return
        activities.lastOrNull()?.pause()?.stop()
        setInBackground(true)
    }

    private fun setInBackground(value: Boolean) {
        inBackground = value
        val info = ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), null)
        info.importance = if (value) ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
        else ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(info))
    }

    /** Installs another app with a launcher activity, as the device's package manager would list it. */
    fun installApp(packageName: String, label: String = packageName) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().also {
            it.packageName = packageName
            it.applicationInfo = ApplicationInfo().also { a -> a.packageName = packageName; a.nonLocalizedLabel = label }
        })
        pm.setApplicationIcon(packageName, ColorDrawable(Color.GRAY)) // a device gives every app an icon
        val activity = ComponentName(packageName, "$packageName.MainActivity")
        pm.addActivityIfNotPresent(activity)
        pm.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_MAIN).also { it.addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /**
     * When set, the main looper's clock moves no faster than real time, as on a device: the app's waits on IO threads
     * (e.g. the splash's 2-second minimum) then end before the looper's timers do.
     */
    var realTime = false

    /** Lets [millis] pass: the main looper's clock moves on and real time passes for IO threads. */
    fun run(millis: Long) {
        var left = millis
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(if (realTime) 50 else 10)
            deliver()
            left -= 50
        }
    }

    /** Lets time pass in steps of a second until [done] holds or [maxMillis] have passed; returns [done]. */
    fun runUntil(maxMillis: Long, done: () -> Boolean): Boolean {
        var left = maxMillis
        while (!done() && left > 0) {
            run(1000)
            left -= 1000
        }
        // IO threads may lag behind the looper's clock on a loaded machine: give them real time with the clock held
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            deliver()
        }
        return done()
    }

    private fun deliver() {
        val shadowApp = shadowOf(app)
        while (true) {
            val intent = shadowApp.nextStartedActivity ?: break
            val component = intent.component
            if (component == null) { implicitIntents.add(intent); continue }
            if (component.packageName == app.packageName) start(intent) else toOtherApp(intent)
        }
        while (true) {
            val intent = shadowApp.nextStartedService ?: break
            startService(intent)
        }
        while (true) {
            val intent = shadowApp.nextStoppedService ?: break
            val component = intent.component ?: continue
            val record = boundServices[component] ?: continue
            if ((field(record, "connections") as Set<*>).isEmpty()) {
                boundServices.remove(component)
                (field(record, "service") as Service?)?.onDestroy()
            }
        }
        val finished = activities.filter { it.get().isFinishing }
        if (finished.isNotEmpty()) {
            activities.removeAll(finished)
            finished.forEach { it.pause().stop().destroy() }
            activities.lastOrNull()?.let { if (!it.get().isFinishing) it.restart().resume() }
        }
    }

    /**
     * Robolectric's real bound services (bindService with robolectric.bindRealServices): a started
     * service joins the same record, so that a service both started and bound is one instance.
     */
    @Suppress("UNCHECKED_CAST")
    private val boundServices: MutableMap<ComponentName, Any>
        get() {
            val instrumentation = Shadow.extract<Any>(InstrumentationRegistry.getInstrumentation())
            return field(field(instrumentation, "realBoundServices")!!, "records") as MutableMap<ComponentName, Any>
        }

    private fun field(owner: Any, name: String): Any? {
        var type: Class<*>? = owner.javaClass
        while (type != null) {
            type.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return it.get(owner) }
            type = type.superclass
        }
        error("No field $name in ${owner.javaClass}")
    }

    private fun startService(intent: Intent) {
        val component = intent.component ?: return
        // Robolectric also lists each bindService intent as a started service: skip those echoes
        if (BindEchoes.intents.remove(intent)) return
        var record = boundServices[component]
        if (record == null) {
            val type = Class.forName("org.robolectric.shadows.RealBoundServices\$ServiceRecord")
            record = type.getDeclaredConstructor(ComponentName::class.java).apply { isAccessible = true }
                .newInstance(component)
            boundServices[component] = record
            type.getDeclaredMethod("create").apply { isAccessible = true }.invoke(record)
        }
        (field(record!!, "service") as Service).onStartCommand(intent, 0, ++startId)
    }

    private val dialog: Dialog? get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Presses and releases a key (KeyEvent name without KEYCODE_, e.g. DPAD_DOWN) on the screen on top. */
    fun press(key: String) {
        val code = KeyEvent.keyCodeFromString("KEYCODE_$key")
        require(code != KeyEvent.KEYCODE_UNKNOWN) { "Unknown key $key" }
        for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            val event = KeyEvent(action, code)
            val window = dialog?.window ?: top?.window
            val handled = dialog?.dispatchKeyEvent(event) ?: top?.dispatchKeyEvent(event)
            if (handled != true && action == KeyEvent.ACTION_DOWN) window?.decorView?.let { moveFocus(it, code) }
            run(100)
        }
    }

    /** An arrow key nobody consumed moves the focus, as Android's ViewRootImpl does. */
    private fun moveFocus(root: View, code: Int) {
        val direction = when (code) {
            KeyEvent.KEYCODE_DPAD_LEFT -> View.FOCUS_LEFT
            KeyEvent.KEYCODE_DPAD_RIGHT -> View.FOCUS_RIGHT
            KeyEvent.KEYCODE_DPAD_UP -> View.FOCUS_UP
            KeyEvent.KEYCODE_DPAD_DOWN -> View.FOCUS_DOWN
            else -> return
        }
        val focused = root.findFocus() ?: run { root.restoreDefaultFocus(); return }
        val next = focused.focusSearch(direction)
        if (next != null && next != focused) {
            val rect = Rect().also { focused.getFocusedRect(it) }
            (root as ViewGroup).offsetDescendantRectToMyCoords(focused, rect)
            root.offsetRectIntoDescendantCoords(next, rect)
            if (next.requestFocus(direction, rect)) return
        }
        root.dispatchUnhandledMove(focused, direction)
    }

    /** Clicks the shown view with this text, or its nearest clickable parent, on the screen on top (a showing dialog first). */
    fun click(text: String) {
        fun find(view: View): View? {
            if (!view.isShown) return null
            if (view is TextView && view.text.toString() == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        var view = dialog?.window?.decorView?.let(::find) ?: top?.window?.decorView?.let(::find)
        while (view != null && !view.isClickable) view = view.parent as? View
        requireNotNull(view) { "No \"$text\" to click" }.performClick()
        run(300)
    }

    /** The texts shown on the screen on top (a showing dialog included). */
    fun visibleTexts(): List<String> {
        val texts = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            // views that draw their own text (marquees)
            if (view is ITextView && view.text?.isNotBlank() == true) texts.add(view.text.toString())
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

/**
 * Notes each intent the app binds a service with, before Robolectric lists it as a started service too, so that
 * [AppHost] tells those echoes from real starts even when the app binds from an IO thread.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
class BindEchoes : ShadowContextImpl() {

    @Implementation
    override fun bindService(intent: Intent, conn: ServiceConnection, flags: Int): Boolean {
        intents.add(intent)
        return super.bindService(intent, conn, flags)
    }

    companion object {
        val intents: MutableSet<Intent> = Collections.synchronizedSet(Collections.newSetFromMap(IdentityHashMap()))
    }
}
