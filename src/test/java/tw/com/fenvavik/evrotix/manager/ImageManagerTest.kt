/*
 * Loads an image through ImageManager from the test server and checks four things: the bytes are
 * written to disk, the image DAO records the file, the disk copy serves a later load after the
 * server file is gone, and a non-image path fails without a record. NATIVE graphics mode lets
 * BitmapFactory decode the real PNG, so the widths can be compared.
 */
package tw.com.fenvavik.evrotix.manager

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import tw.com.fenvavik.evrotix.TestServer
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.entity.ImageItem

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageManagerTest {

    /** As AdModelImp loads an ad's "image" path from the server. */
    @Test
    fun imageFromTheServerIsSavedAndReadFromDiskAfterwards() = runBlocking {
        TestServer.pointAppAtServer()
        val manager = ImageManager.getInstance()
        val dao = BaseDatabase.getInstance().imageDao
        val url = "/files/images/banner.png"
        val source = TestServer.content.resolve("files/images/banner.png").toFile()

        // A result other than Success fails here with a ClassCastException.
        val image = (manager.getImage(url) as Result.Success).data as BitmapDrawable
        val bytes = source.readBytes()
        assertEquals(BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width, image.bitmap.width)
        var item: ImageItem? = null
        // The save finishes after getImage returns, so the DAO is polled every 100 ms for up to 50
        // tries, about five seconds, until the record appears.
        repeat(50) { if (item == null) { delay(100); item = dao.getImage(url) } }
        // The file at the stored path holds exactly the server's bytes.
        assertArrayEquals(bytes, File(item!!.path).readBytes())

        // saved: served from disk once the server no longer has it
        assertTrue(source.delete())
        assertNotNull((manager.getImage(url) as Result.Success).data)

        // not an image: refused and not stored
        assertTrue(manager.getImage("/files/pages/notice.html") is Result.Failed)
        assertNull(dao.getImage("/files/pages/notice.html"))
    }
}
