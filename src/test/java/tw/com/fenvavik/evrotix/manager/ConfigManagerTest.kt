/*
 * Checks that ConfigManager serves its built-in hosts before any server setting exists, then the
 * test server's URL for both API and files once it is set. It also checks the marquee interval
 * passed in as extra JSON, and how BaseUtils builds download URLs from relative and absolute
 * paths.
 */
package tw.com.fenvavik.evrotix.manager

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.tools.BaseUtils

@RunWith(RobolectricTestRunner::class)
class ConfigManagerTest {

    @Test
    fun serverSettingOfEvroTixIniServesApiAndFilesWithTheOldHostsAsDefault() {
        val config = ConfigManager.getInstance()
        // no EvroTix.ini yet
        assertEquals("https://api.example" to "https://files.example", config.apiHost to config.filesHost)

        // The text is spliced into the server setting as extra JSON members, so it starts with a
        // comma.
        val url = TestServer.pointAppAtServer(""", "marquee_interval": 30""")
        assertEquals(url to url, config.apiHost to config.filesHost)
        assertEquals(30, config.marqueeInterval)
        // A relative path gains the files host in front; an absolute URL is returned as given.
        assertEquals("$url/files/images/icon.png", BaseUtils.checkDownloadUrl("/files/images/icon.png"))
        assertEquals("http://127.0.0.2/a.png", BaseUtils.checkDownloadUrl("http://127.0.0.2/a.png"))
    }
}
