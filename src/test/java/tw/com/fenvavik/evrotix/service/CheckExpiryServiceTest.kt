package tw.com.fenvavik.evrotix.service

import java.io.File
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
import tw.com.fenvavik.evrotix.manager.ConfigManager
import tw.com.fenvavik.utilslib.tools.UtilsFile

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
        File(UtilsFile.getDownloadPath("EvroTix.ini")).writeText("""{"server_url": "http://127.0.0.1:9"}""")
        ConfigManager.getInstance().loadConfig()
        host.run(60_000)
        assertTrue(host.runUntil(10_000) { register?.binding?.tvError?.text?.isNotBlank() == true })
    }
}
