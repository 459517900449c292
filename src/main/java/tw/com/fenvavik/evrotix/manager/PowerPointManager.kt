/*
 * Downloads a zipped slide deck from a URL, unpacks it into a cache folder and returns its image
 * paths in slide order, keeping a database record per URL so a deck can be reused. get requests
 * the URL and compares the response's content length with the stored size: on a match it returns
 * the cached images, otherwise it saves the body to a temp file, checks the zip's entries and
 * unzips it. Deleting the archive and saving the record run afterwards on mScope, without waiting.
 * Errors are returned as Result.Failed rather than thrown.
 */
package tw.com.fenvavik.evrotix.manager

import android.provider.DocumentsContract
import android.webkit.MimeTypeMap

import java.io.File
import java.io.FileOutputStream
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request

import tw.com.evrotix.coroutineslib.IOScope
import tw.com.evrotix.coroutineslib.withContextIO
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.db.dao.PowerPointDao
import tw.com.fenvavik.evrotix.entity.PowerPointItem
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.evrotix.tools.await
import tw.com.fenvavik.utilslib.addSuffix
import tw.com.fenvavik.utilslib.tools.UtilsFile

class PowerPointManager(fileManager: IFileManager, db: BaseDatabase) : IPowerPointManager {
    /**
     * Runs background deletes and database writes that the caller never waits for.
     */
    private val mScope: CoroutineScope = IOScope()
    private val dao: PowerPointDao = db.getPowerPointDao()
    /**
     * Each call is capped at 15 seconds, and with no HTTP cache every get reaches the server.
     */
    private val mClient = OkHttpClient.Builder()
            .callTimeout(15, TimeUnit.SECONDS)
            .cache(null)
            .build()
    private val mTempFolder = fileManager.getCachePath("temp")
    private val mCacheFolder = fileManager.getCachePath("")

    init {
        UtilsFile.createDirs(mTempFolder)
        UtilsFile.createDirs(mCacheFolder)
    }

    /** Image files in [path], ordered by the number at the end of their names. */
    fun toPaths(path: String): List<String>? {
        // Returns null when path cannot be listed or holds no images.
        return File(path).listFiles()?.filter { file ->
            val type = if (file.exists()) {
                if (file.isDirectory) {
                    DocumentsContract.Document.MIME_TYPE_DIR
                } else {
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "file/*"
                }
            } else {
                null
            }
            type?.startsWith("image/") == true
        }?.takeIf { it.isNotEmpty() }
                ?.sortedBy { it.name.substringBeforeLast('.').split(Regex("\\D+")).last().toIntOrNull() ?: 0 }
                ?.map { it.path }
    }

    override suspend fun get(url: String): Result<List<String>> {
        return get(url, "")
    }

    suspend fun get(url: String, folder: String): Result<List<String>> {
        try {
            val builder = Request.Builder().get().url(BaseUtils.checkDownloadUrl(url))
            val lastRsp = withContextIO { mClient.newCall(builder.build()).await() }
            // The stored record, if any, is a fallback on HTTP failure and a size reference on
            // success.
            val item = withContextIO { dao.getItem(url) }
            if (!lastRsp.isSuccessful) {
                lastRsp.close()
                // A failed request still returns the cached deck when its folder still holds
                // images.
                return item?.toResult() ?: Result.Failed("[${lastRsp.code}] ${lastRsp.message}")
            }
            val size = lastRsp.body?.contentLength() ?: 0L
            // Reuse the cached slides when the remote size is unchanged
            val cached = item?.takeIf { it.size == size }?.toResult()
            if (cached != null) {
                // The response is closed on every early return, since its body is never read
                // there.
                lastRsp.close()
                return cached
            }
            val name = url.substringAfterLast("/")
            val zip = lastRsp.body?.use { body ->
                val output = mTempFolder.addSuffix(File.separator) + name
                withContextIO {
                    FileOutputStream(output).use { stream ->
                        body.byteStream().copyTo(stream)
                    }
                }
                output
            } ?: return Result.Failed("body is empty.")
            var path = mCacheFolder.addSuffix(File.separator) + folder
            // For ".../deck.zip" the deck unpacks into a "deck" subfolder under folder.
            path = path.addSuffix(File.separator) + name.substringBeforeLast(".")
            UtilsFile.createDirs(path)
            // Unzipping is refused if any entry would land outside path, such as "../x".
            if (!entriesStayIn(zip, path)) {
                mScope.launch {
                    UtilsFile.delete(zip)
                }
                return Result.Failed("invalid zip entry")
            }
            UtilsFile.unzip(zip, path)
            mScope.launch {
                UtilsFile.delete(zip)
            }
            // The record is saved only when the unpacked folder yields images.
            return toPaths(path)?.let {
                mScope.launch {
                    dao.insert(PowerPointItem(url, path, size))
                }
                Result.Success(it)
            } ?: Result.Failed("no valid file")
        } catch (e: UnknownHostException) {
            return Result.Failed("Failed to connect to the server.")
        } catch (e: Exception) {
            return Result.Failed(e.message ?: "$e")
        }
    }

    private fun entriesStayIn(zip: String, dest: String): Boolean {
        val base = File(dest).canonicalFile
        ZipFile(zip).use { file ->
            return file.entries().asSequence().all { entry ->
                val target = File(base, entry.name).canonicalFile
                // The separator keeps a sibling such as ".../deck2" from passing as inside
                // ".../deck".
                target == base || target.path.startsWith(base.path + File.separator)
            }
        }
    }

    /**
     * Gives null when the stored folder has no images. Otherwise it returns them at once and
     * updates the record in the background, only printing any error.
     */
    fun PowerPointItem.toResult(): Result.Success<List<String>>? {
        return toPaths(path)?.let {
            mScope.launch {
                try {
                    dao.update(read())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            Result.Success(it)
        }
    }

    companion object {
        private var mInstance: PowerPointManager? = null

        fun getInstance(
                fileManager: IFileManager = BaseApp.getInstance(),
                db: BaseDatabase = BaseDatabase.getInstance()
        ): PowerPointManager = mInstance ?: PowerPointManager(fileManager, db).apply {
            mInstance = this
        }
    }
}
