package tw.com.fenvavik.evrotix.activity

import android.Manifest
import android.content.Intent
import android.widget.ImageView
import androidx.core.view.children
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tw.com.fenvavik.evrotix.AppHost
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.view.MainFragment

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class MainActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val host = AppHost().apply { realTime = true }

    private fun launch(): MainFragment {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val main = host.start(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, MainActivity::class.java)) as MainActivity
        return main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
    }

    @Test
    fun countdownLeadsToPageActivityWithAutoStart() {
        TestServer.pointAppAtServer()
        val splash = launch()
        fun image() = splash.binding.layoutContent.children.filterIsInstance<ImageView>().lastOrNull()?.drawable
        assertTrue(host.runUntil(10_000) { image() != null })
        assertTrue(host.stack.none { it is PageActivity })
        // the registration screen stays over the launcher (the licence stub refuses)
        assertTrue(host.runUntil(20_000) { host.stack.any { it is PageActivity } })
        val page = host.stack.filterIsInstance<PageActivity>().single()
        assertEquals(false, page.intent.getBooleanExtra("AutoStart", true))
        assertTrue(host.stack.none { it is MainActivity })
    }
}
