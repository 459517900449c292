/*
 * Sends boot broadcasts to the app and, once the main looper has run the receiver, reads the class
 * of the next activity started, or null when none was. The first boot must start MainActivity, a
 * repeat soon after must not, and a locked boot must start it again.
 */
package tw.com.fenvavik.evrotix.receiver

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tw.com.fenvavik.evrotix.activity.MainActivity

@RunWith(RobolectricTestRunner::class)
class BootReceiverTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun boot(action: String): String? {
        app.sendBroadcast(Intent(action))
        // Idling the main looper delivers the queued broadcast before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    @Test
    fun bootStartsMainActivity() {
        assertEquals(MainActivity::class.java.name, boot(Intent.ACTION_BOOT_COMPLETED))
        // a second boot within 45 s of that start is skipped; a locked boot always starts
        assertNull(boot(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(MainActivity::class.java.name, boot(Intent.ACTION_LOCKED_BOOT_COMPLETED))
    }
}
