package tw.com.fenvavik.evrotix

import android.content.Intent
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tw.com.fenvavik.evrotix.activity.MainActivity

/**
 * The start command (see README): starts the app as Android does (BaseApp, then MainActivity from the
 * launcher intent) against the stub server, lets run.seconds pass, delivers the keys of run.keys
 * (names of KeyEvent without KEYCODE_, or "5s" to let five seconds pass), then prints the texts of
 * the screen on top and writes run.screenshot (a PNG).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class StartApp {

    @Test
    fun run() {
        val url = TestServer.pointAppAtServer()
        println("Stub server: $url (content in ${TestServer.content})")
        val host = AppHost().apply { realTime = true }
        val app = RuntimeEnvironment.getApplication()
        host.start(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, MainActivity::class.java))
        host.run(1000L * Integer.getInteger("run.seconds", 10))
        System.getProperty("run.keys", "").split(',', ' ').filter { it.isNotBlank() }.forEach {
            if (it.endsWith("s") && it.dropLast(1).toIntOrNull() != null) host.run(1000L * it.dropLast(1).toInt())
            else host.press(it.trim())
        }
        host.run(1000)
        println("Screen on top: ${host.top?.javaClass?.simpleName}")
        host.visibleTexts().forEach { println("  | $it") }
        val shot = File(System.getProperty("run.screenshot", "target/screenshot.png")).absoluteFile
        host.screenshot(shot)
        println("Screenshot: $shot")
    }
}
