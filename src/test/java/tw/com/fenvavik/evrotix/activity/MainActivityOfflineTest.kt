package tw.com.fenvavik.evrotix.activity

import android.Manifest
import android.content.Intent
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tw.com.fenvavik.evrotix.AppHost
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.view.MainFragment

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class MainActivityOfflineTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val host = AppHost()

    @Test
    fun missingStartPageShowsConnectFailureThenStillGoesToPageActivity() {
        val url = TestServer.pointAppAtServer()
        (URL("$url/content/startpages.json").openConnection() as HttpURLConnection).run {
            requestMethod = "DELETE"; responseCode
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val main = host.start(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, MainActivity::class.java)) as MainActivity
        val splash = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
        assertTrue(host.runUntil(10_000) { splash.binding.tvMessage.text == app.getString(R.string.app_connect_fail) })
        // the retries (after 2 s, 4 s, 8 s) end in the short countdown
        assertTrue(host.runUntil(150_000) { host.stack.any { it is PageActivity } })
    }
}
