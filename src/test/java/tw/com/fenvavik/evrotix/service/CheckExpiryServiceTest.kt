/*
 * Starts the expiry check against the test server; its refusal must bring up RegisterActivity with
 * a RegisterParcel whose URL is the server's register page. The server is then switched to an
 * unreachable address, and a minute of run time lets the next check run, which must show an error
 * text on the same screen. register is null whenever another activity is on top.
 */
package tw.com.fenvavik.evrotix.service

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tw.com.fenvavik.evrotix.AppHost
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.activity.RegisterActivity
import tw.com.fenvavik.evrotix.entity.RegisterParcel

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class CheckExpiryServiceTest {

    private val host = AppHost()

    private val register get() = host.top as? RegisterActivity

    @Test
    fun refusedCheckOpensRegisterActivity() {
        val url = TestServer.pointAppAtServer()
        CheckExpiryService.start()
        assertTrue("${host.top}", host.runUntil(10_000) { register != null })
        val parcel = register!!.intent.getParcelableExtra<RegisterParcel>("Data")
        assertTrue("$parcel", parcel?.url?.startsWith("$url/register?") == true)

        // it asks again a minute later; an unreachable server keeps the screen up, with the failure
        TestServer.pointAppAtServer(serverUrl = "http://127.0.0.1:9")
        host.run(60_000)
        // Filled tvError text shows that the failure reached the open register screen.
        assertTrue(host.runUntil(10_000) { register?.binding?.tvError?.text?.isNotBlank() == true })
    }
}
