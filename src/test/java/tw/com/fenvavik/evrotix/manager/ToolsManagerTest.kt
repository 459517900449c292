/*
 * Starts the app against the test server and checks the device serial and MAC addresses in two
 * places: in the Start entry the server logged, and in the expiry answer that echoes them. mac
 * reads an interface's hardware address as lower-case hex joined by colons, or null when the
 * interface or its address is absent. The expiry answer carries the same addresses without colons
 * and in upper case.
 */
package tw.com.fenvavik.evrotix.manager

import android.hardware.CryptoManager
import java.net.NetworkInterface
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.fenvavik.evrotix.AppHost
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.api.ApiModel
import tw.com.fenvavik.evrotix.api.Result

@RunWith(RobolectricTestRunner::class)
class ToolsManagerTest {

    /**
     * For example, the bytes a4 5e 60 01 02 03 become a4:5e:60:01:02:03.
     */
    private fun mac(name: String) = NetworkInterface.getByName(name)?.hardwareAddress
        ?.takeIf { it.isNotEmpty() }?.joinToString(":") { "%02x".format(it) }

    /** The device ids as the server receives them: AppService's start log and ApiModel's licence check. */
    @Test
    fun serverReceivesTheDeviceSerialAndMacs() {
        TestServer.pointAppAtServer()
        // Wi-Fi off (no wlan0): the last Wi-Fi MAC read is used
        BaseApp.sp.wlan = "a4:5e:60:01:02:03"
        val eth = mac("eth0")
        val wifi = mac("wlan0") ?: "a4:5e:60:01:02:03"
        // Runs the app for 3000 ms so that the start log reaches the server's logmessages.json.
        AppHost().run(3000)

        val logs = JSONArray(TestServer.content.resolve("logmessages.json").toFile().readText())
        val start = (0 until logs.length()).map { logs.getJSONObject(it) }.first { it.getString("action") == "Start" }
        assertEquals(CryptoManager.DEFAULT_SN, start.getString("sn"))
        // Without eth0 the log holds JSON null here, while the expiry answer gives an empty
        // string.
        assertEquals(eth ?: JSONObject.NULL, start.opt("mac_eth"))
        assertEquals(wifi, start.getString("mac_wifi"))

        val answer = runBlocking { ApiModel.getInstance().getExpiryDate() }
        val echoed = (answer as Result.Success).data
        assertEquals(CryptoManager.DEFAULT_SN, echoed.sn)
        assertEquals(eth?.replace(":", "")?.uppercase().orEmpty(), echoed.eth)
        assertEquals(wifi.replace(":", "").uppercase(), echoed.wifi)
    }
}
