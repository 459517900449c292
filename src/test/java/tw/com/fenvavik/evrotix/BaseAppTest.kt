package tw.com.fenvavik.evrotix

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseAppTest {

    @Test
    fun startBindsAppServiceWhichLogsSyncsTimeAndStoresData() {
        TestServer.pointAppAtServer()
        // a crash of the previous run, stored as BaseApp stores it, goes up with the start log
        BaseApp.instance.onUncaughtException(Thread.currentThread(), IllegalStateException("last run broke"))
        val logs = TestServer.content.resolve("logmessages.json").toFile()
        fun stored() = runCatching { runBlocking { BaseApp.service.homeDao.getData() } }.getOrNull()
        AppHost().runUntil(30_000) { stored() != null && logs.exists() && "last run broke" in logs.readText() }

        assertTrue(logs.readText(), "Launcher Start." in logs.readText() && "last run broke" in logs.readText())
        assertNull(BaseApp.sp.crashLogs)
        assertNotNull(BaseApp.tools.timestamp)
        assertNotNull(stored())
        assertNotNull(runBlocking { BaseApp.service.voiceDao.findByKeyword("weather") })
    }
}
