/*
 * Drives DownloadHelper through Robolectric's DownloadManager shadow. The test acts as the
 * download service: it fetches the request's URI from the test server into the request's
 * destination and sets the byte counts and status by hand. The helper's listener records each
 * status and progress report as a string in events, and AppHost runs until the expected event
 * arrives, because the helper polls on an IO thread. The finished APK then goes to ApkManager,
 * whose install intent must expose the file through a content URI. A second download, set to
 * FAILED, checks the error path.
 */
package tw.com.fenvavik.evrotix.manager.download

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tw.com.fenvavik.evrotix.AppHost
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.constant.DownloadConstant
import tw.com.fenvavik.evrotix.manager.ApkManager
import tw.com.fenvavik.evrotix.manager.IApkManager
import tw.com.fenvavik.evrotix.tools.BaseUtils

/** B7: DownloadManager plays its part through Robolectric's shadow (the test sets each request's status). */
@RunWith(RobolectricTestRunner::class)
class DownloadHelperTest {

    private val app = RuntimeEnvironment.getApplication()
    private val host = AppHost()
    /**
     * Every listener call appends here in order; the test compares the distinct sequence because
     * polling can report the same state more than once.
     */
    private val events = ArrayList<String>()
    /**
     * Set only by onSuccessful, so it stays null after a failure.
     */
    private var downloaded: Uri? = null

    private val listener = object : IDownloadHelper.OnChangeListener {
        override fun onStatusChange(status: DownloadConstant.Status) { events += "$status" }
        override fun onProgressChange(totalSize: Int, currentSize: Int) { events += "$currentSize/$totalSize" }
        override fun onError(reason: DownloadConstant.ErrorReason, message: String?) { events += "error $reason" }
        override fun onSuccessful(helper: IDownloadHelper, uri: Uri) { downloaded = uri }
    }

    /**
     * Gets the shadow of the request DownloadManager queued under this id, so the test can read
     * its URI and destination and set its state.
     */
    private fun request(id: Long) =
        shadowOf(shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(id))

    @Test
    fun downloadReachesSuccessThenInstallOrFailure() {
        TestServer.pointAppAtServer()
        val helper = DownloadHelper.getInstance()
        helper.setOnChangeListener(listener)
        // checkDownloadUrl turns the relative path into a full URL on the test server; the
        // returned id is the DownloadManager request id.
        val id = helper.download(BaseUtils.checkDownloadUrl("/files/apk/sample-app.apk"), "update.apk")

        // what the download service does: fetch the request's URI into its destination
        val request = request(id)
        val apk = URL(request.uri.toString()).readBytes()
        File(request.destination.path!!).writeBytes(apk)
        // totalSize and bytesSoFar reach onProgressChange as current/total, so the first report
        // reads 100/size.
        request.totalSize = apk.size.toLong()
        request.bytesSoFar = 100
        request.status = DownloadManager.STATUS_RUNNING
        host.runUntil(10_000) { "100/${apk.size}" in events } // the helper reads the status on an IO thread
        request.bytesSoFar = apk.size.toLong()
        // With all bytes counted and SUCCESSFUL set, the helper reports size/size before
        // onSuccessful hands over the file URI.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        host.runUntil(10_000) { downloaded != null }

        // distinct drops repeats from polling; PREPARING is reported before the test sets any
        // status.
        assertEquals(listOf("PREPARING", "RUNNING", "100/${apk.size}", "SUCCESSFUL", "${apk.size}/${apk.size}"),
            events.distinct())
        assertTrue(helper.isFinished)
        // The success URI is the file URI of the helper's destination path.
        assertEquals(Uri.fromFile(File(helper.destinationPath!!)), downloaded)

        // onIntent passes the install intent to the application so that the shadow captures it;
        // onFail fails the test.
        ApkManager.getInstance().install(downloaded!!, object : IApkManager.Callback {
            override fun onIntent(intent: Intent) = app.startActivity(intent)
            override fun onSuccess() {}
            override fun onFail(reason: IApkManager.Reason, msg: String) = fail(msg)
        })
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The read grant is what lets the installer open the content URI.
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // the installer reads the APK through the FileProvider
        assertArrayEquals(apk, app.contentResolver.openInputStream(install.data!!)!!.use { it.readBytes() })

        // a download the service gives up on
        events.clear()
        downloaded = null
        // The same helper takes a new request; nothing is written to its destination this time.
        val failedId = helper.download(BaseUtils.checkDownloadUrl("/files/apk/missing.apk"), "missing.apk")
        request(failedId).status = DownloadManager.STATUS_FAILED
        host.runUntil(10_000) { "error UNKNOWN" in events }
        // There is no RUNNING or progress report: FAILED leads straight to the error with reason
        // UNKNOWN, and onSuccessful is not called.
        assertEquals(listOf("PREPARING", "FAILED", "error UNKNOWN"), events)
        assertTrue(helper.isFinished)
        assertNull(downloaded)
    }
}
