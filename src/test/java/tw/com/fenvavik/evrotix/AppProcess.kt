package tw.com.fenvavik.evrotix

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import tw.com.fenvavik.utilslib.tools.LogUtils

/**
 * Robolectric creates a new application for every test in one JVM, where Android starts a new
 * process: the app's once-per-process log listener is cleared before each application starts.
 */
class AppProcess : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        LogUtils::class.java.getDeclaredField("listener").apply { isAccessible = true }.set(null, null)
    }
}
