/*
 * Catches the result and finish broadcasts, then starts PermissionActivity with two permissions.
 * The user's answer is given by calling onRequestPermissionsResult with the request code the
 * activity used. The answer must come back as a map from permission to granted flag, and the
 * activity must finish and announce it. A second screen, built with its own controller, is
 * recreated in the middle of a request to check that the recreated screen makes no new request and
 * still reports the answer.
 */
package tw.com.fenvavik.evrotix.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tw.com.fenvavik.evrotix.AppHost
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.manager.permission.PermissionData

/** J15: a permission request is asked of the user and the answer goes back as the result broadcast. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class PermissionActivityTest {

    @Test
    fun requestAnsweredByResultBroadcast() {
        TestServer.pointAppAtServer()
        val app = RuntimeEnvironment.getApplication()
        val sent = ArrayList<Intent>()
        // One receiver takes both actions and keeps them in order of arrival, so the checks below
        // can pick a broadcast by its action.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { sent.add(intent) }
        }, IntentFilter("evrotix.permissions.action.result").apply { addAction("evrotix.permissions.action.finish") })
        val host = AppHost()
        val asked = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO)
        val activity = host.start(Intent(app, PermissionActivity::class.java)
            .putExtra("evrotix.permissions.request", PermissionData(asked, null))) as PermissionActivity
        // The request the activity passed to the platform when it started; its code answers it
        // below.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(asked.toList(), request.requestedPermissions.toList())

        // the user allows the location and denies the microphone
        activity.onRequestPermissionsResult(request.requestCode, asked,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        // Lets the looper deliver the broadcasts before they are read.
        host.run(1000)
        val result = sent.first { it.action == "evrotix.permissions.action.result" }
        // Each flag follows the order asked: GRANTED and DENIED become true for location and false
        // for the microphone.
        assertEquals(mapOf(asked[0] to true, asked[1] to false), result.getSerializableExtra("evrotix.permissions.result.map"))
        assertTrue(activity.isFinishing)
        assertTrue(sent.any { it.action == "evrotix.permissions.action.finish" })

        // a configuration change while the user is asked re-creates the screen without asking again
        val screen = Robolectric.buildActivity(PermissionActivity::class.java, Intent(app, PermissionActivity::class.java)
            .putExtra("evrotix.permissions.request", PermissionData(asked, null))).setup()
        // The first instance's request code is kept, because the recreated instance must accept an
        // answer to it.
        val first = shadowOf(screen.get()).lastRequestedPermission
        screen.recreate()
        // After recreate the new instance has made no request of its own.
        assertNull(shadowOf(screen.get()).lastRequestedPermission)
        screen.get().onRequestPermissionsResult(first.requestCode, asked,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        host.run(1000)
        // last picks this second answer's broadcast, not the one from the first half; both granted
        // gives true and true.
        assertEquals(mapOf(asked[0] to true, asked[1] to true),
            sent.last { it.action == "evrotix.permissions.action.result" }.getSerializableExtra("evrotix.permissions.result.map"))
    }
}
