/*
 * Runs BaseApp under Robolectric and checks its start-up work. The first test puts a crash where
 * BaseApp stores crashes, then lets AppHost drive the app until the stored home data and the
 * server's log document both appear. The second test registers shadow networks and fires the
 * registered network callbacks by hand, so the network mode can be checked step by step.
 */
package tw.com.fenvavik.evrotix

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import tw.com.fenvavik.evrotix.constant.Constant

@RunWith(RobolectricTestRunner::class)
class BaseAppTest {

    @Test
    fun startBindsAppServiceWhichLogsSyncsTimeAndStoresData() {
        TestServer.pointAppAtServer()
        // a crash of the previous run, stored as BaseApp stores it, goes up with the start log
        BaseApp.instance.onUncaughtException(Thread.currentThread(), IllegalStateException("last run broke"))
        // The stub server writes posted log entries into logmessages.json in its copied content
        // folder; the checks read it as plain text.
        val logs = TestServer.content.resolve("logmessages.json").toFile()
        // runCatching turns any failure, such as the service or its DAO not being ready yet, into
        // null, so the wait loop can poll from the first step.
        fun stored() = runCatching { runBlocking { BaseApp.service.homeDao.getData() } }.getOrNull()
        // All three conditions are awaited together; the crash upload may land after the start
        // log, and the asserts below would race it otherwise.
        AppHost().runUntil(30_000) { stored() != null && logs.exists() && "last run broke" in logs.readText() }

        assertTrue(logs.readText(), "Launcher Start." in logs.readText() && "last run broke" in logs.readText())
        // The stored crash is cleared once it has gone up with the start log.
        assertNull(BaseApp.sp.crashLogs)
        assertNotNull(BaseApp.tools.timestamp)
        assertNotNull(stored())
        assertNotNull(runBlocking { BaseApp.service.voiceDao.findByKeyword("weather") })
    }

    /** The network state follows the active network: mobile data coming up beside Ethernet leaves it alone. */
    @Test
    fun anotherNetworkLeavesTheStateAlone() {
        val app = BaseApp.getInstance()
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Adds a connected network of the given legacy type and transport; only the Ethernet one
        // is made the active network info, which the mode follows.
        fun network(type: Int, transport: Int) = ShadowNetwork.newInstance(type).also {
            val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
            cm.addNetwork(it, info)
            if (transport == NetworkCapabilities.TRANSPORT_ETHERNET) cm.setActiveNetworkInfo(info)
            cm.setNetworkCapabilities(it, ShadowNetworkCapabilities.newInstance().also { c -> shadowOf(c).addTransportType(transport) })
        }
        val ethernet = network(ConnectivityManager.TYPE_ETHERNET, NetworkCapabilities.TRANSPORT_ETHERNET)
        val mobile = network(ConnectivityManager.TYPE_MOBILE, NetworkCapabilities.TRANSPORT_CELLULAR)
        cm.networkCallbacks.forEach { it.onAvailable(ethernet) }
        assertEquals(Constant.NetworkMode.ETHERNET, app.mode)
        // Mobile comes up while Ethernet is still the active network info, so neither the mode nor
        // the ssid may change.
        cm.networkCallbacks.forEach { it.onAvailable(mobile) }
        assertEquals(Constant.NetworkMode.ETHERNET, app.mode)
        assertEquals(app.getString(R.string.ethernet), app.ssid)
    }
}
