package tw.com.fenvavik.evrotix.activity

import android.content.Intent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tw.com.fenvavik.evrotix.AppHost
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.qrText
import tw.com.fenvavik.evrotix.service.CheckExpiryService

/** J14: the refused licence check shows the registration QR; the registered broadcast closes it, and the check goes on. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class RegisterActivityTest {

    @Test
    fun registrationQrClosesOnRegisteredAndComesBack() {
        val url = TestServer.pointAppAtServer()
        val host = AppHost()
        CheckExpiryService.start()
        val register = { host.top as? RegisterActivity }
        assertTrue("${host.top}", host.runUntil(10_000) { register() != null })
        assertTrue(host.runUntil(30_000) { register()?.binding?.ivCode?.drawable?.qrText()?.startsWith("$url/register?serialno=") == true })

        RuntimeEnvironment.getApplication().sendBroadcast(Intent("tw.com.fenvavik.evrotix.register.registered"))
        host.run(1000)
        assertTrue("${host.top}", register() == null)
        // the server still refuses: a minute later the screen is back
        host.run(60_000)
        assertTrue("${host.top}", host.runUntil(10_000) { register() != null })
    }
}
