/*
 * Exercises the app's preferences store. Crash logs added one at a time accumulate, assigning a
 * set to crashLogs leaves them in place while null clears them, and doneVer removes one version
 * from updateVers.
 */
package tw.com.fenvavik.evrotix.manager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.TestServer

@RunWith(RobolectricTestRunner::class)
class SharedPreferencesImpTest {

    @Test
    fun crashLogsGatherUntilClearedAndUpdateVersionsAreDoneOneByOne() {
        TestServer.pointAppAtServer()
        val sp = BaseApp.sp
        sp.putCrashLog("a")
        sp.putCrashLog("b")
        // only clearing (after an upload) removes them; AppService reads them back at the next start
        sp.crashLogs = setOf("c")
        // A second SharedPreferencesImp over the same application reads the same logs, so they
        // live in the shared preferences and not in the instance.
        assertEquals(setOf("a", "b"), SharedPreferencesImp(RuntimeEnvironment.getApplication()).crashLogs)
        sp.crashLogs = null
        assertNull(sp.crashLogs)

        sp.updateVers = setOf("47", "48")
        // The Int 48 matches the stored string "48".
        sp.doneVer(48)
        assertEquals(setOf("47"), sp.updateVers)
    }
}
