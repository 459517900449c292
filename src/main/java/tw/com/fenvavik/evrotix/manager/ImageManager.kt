/*
 * Caches images on disk, records them in a database table, and hands them back as drawables or
 * bitmaps. Each URL lookup first tries the table through loadImage. On a miss, a Builder creates
 * the target folder, asks the API to download into it, decodes the returned file path, and records
 * a row in the background. Saved bitmaps go to millisecond-named PNG files under a cache folder,
 * with keys prefixed "save-". Successful reads mark their row as read on a shared IO scope without
 * waiting.
 */
package tw.com.fenvavik.evrotix.manager

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import java.io.File

import kotlinx.coroutines.launch

import tw.com.evrotix.coroutineslib.IOScope
import tw.com.evrotix.coroutineslib.withContextIO
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.api.ApiModel
import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.db.dao.ImageDao
import tw.com.fenvavik.evrotix.entity.ImageItem
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.utilslib.addSuffix
import tw.com.fenvavik.utilslib.tools.Utils
import tw.com.fenvavik.utilslib.tools.UtilsFile
import tw.com.fenvavik.utilslib.tools.UtilsImage

class ImageManager private constructor(
    private val api: IApiModel,
    private val fileManager: IFileManager,
    db: BaseDatabase
) : IImageManager {
    companion object {
        /**
         * Holds the single instance, so the arguments of getInstance only take effect on the first
         * call and are ignored after that.
         */
        private var mInstance: IImageManager? = null
        fun getInstance(
            api: IApiModel = ApiModel.getInstance(),
            fileManager: IFileManager = BaseApp.getInstance(),
            db: BaseDatabase = BaseDatabase.getInstance()
        ): IImageManager = mInstance
            ?: ImageManager(api, fileManager, db).also {
                mInstance = it
            }
    }

    private val imageDao = db.imageDao
    /**
     * The default cache root is read once, at construction, and getImage(url) uses it.
     */
    private val cachePath = fileManager.getCachePath()
    private val mScope = IOScope()

    override suspend fun getImage(url: String): Result<Drawable> = getImage(url, cachePath)
    override suspend fun getFromCache(url: String, folder: String): Result<Drawable> {
        require(folder.isNotBlank()) { "folder cannot be blank." }

        val path = fileManager.getCachePath(folder)
        return getImage(url, path)
    }

    override suspend fun getFromFiles(url: String, folder: String): Result<Drawable> {
        require(folder.isNotBlank()) { "folder cannot be blank." }

        val path = fileManager.getFilesPath(folder)
        return getImage(url, path)
    }

    /**
     * Returns the cached drawable if the row exists and its file decodes. Otherwise it downloads
     * into folderPath and stores a row that pairs the URL with the downloaded file path, using
     * ImageItem's default belong.
     */
    suspend fun getImage(url: String, folderPath: String): Result<Drawable> {
        loadImage(url)?.let { return Result.Success(it) }

        return Builder(folderPath, imageDao)
            .setGetImageRunnable(object : Builder.GetImageRunnable {
                override suspend fun getImage(path: String) = api.getImage(url, path)
            }).setOnInsert {
                ImageItem(url, it)
            }.await()
    }

    override suspend fun getFromYoutube(
        url: String,
        videoId: String,
        folder: String,
        isTemp: Boolean
    ): Result<Drawable> {
        require(folder.isNotBlank()) { "folder cannot be blank." }
        // The cache lookup uses only the URL, so a hit is returned whatever the videoId, folder or
        // isTemp.
        loadImage(url)?.let { return Result.Success(it) }

        val path = fileManager.getCachePath(folder)
        return Builder(path, imageDao)
            .setGetImageRunnable(object : Builder.GetImageRunnable {
                override suspend fun getImage(folderPath: String) =
                    api.getImage(url, folderPath, videoId)
            }).setOnInsert {
                // The isTemp flag only picks which belong value the new row gets. It does not
                // change where the file is stored.
                val belong = if (isTemp) Constant.ImageBelong.YOUTUBE_TEMP
                else Constant.ImageBelong.YOUTUBE
                ImageItem(url, it, belong)
            }.await()
    }

    override suspend fun loadImage(url: String): Drawable? = withContextIO {
        // A missing row gives null. A row whose file no longer decodes also gives null, and the
        // row is not marked read.
        val item = imageDao.getImage(url) ?: return@withContextIO null
        return@withContextIO BaseUtils.getDrawable(item.path)?.also {
            onImageRead(item)
        }
    }

    override suspend fun saveBitmap(bitmap: Bitmap, key: String, folder: String): Boolean {
        require(folder.isNotBlank()) { "folder cannot be blank." }

        val cacheFolder = fileManager.getCachePath(folder).also {
            UtilsFile.createDirs(it)
        }
        // The file name is the current time in milliseconds plus ".png", so two saves in the same
        // millisecond into one folder produce the same path.
        val path = cacheFolder.addSuffix(File.separator) + Utils.getCurrentMillis() + ".png"
        if (!withContextIO { UtilsImage.saveBitmap(bitmap, path) }) return false

        // A key of "avatar" is stored as "save-avatar" with belong SAVE. getBitmap must query with
        // the same prefix and belong to find it.
        val item = ImageItem(
            key = "save-$key",
            path = path,
            belong = Constant.ImageBelong.SAVE
        )
        // Returns true only when the DAO reports a positive insert result. A failed PNG write
        // returns false before any row is made.
        return imageDao.insert(item) > 0
    }

    override suspend fun getBitmap(key: String): Bitmap? = withContextIO {
        val item = imageDao.getImage(
            path = "save-$key",
            belong = Constant.ImageBelong.SAVE
        ) ?: return@withContextIO null

        UtilsImage.getImage(item.path)?.also {
            onImageRead(item)
        }
    }

    // Stores the read state of the item in the background.
    fun onImageRead(item: ImageItem) {
        // Runs on the manager's own scope so the caller's read is not delayed. Update errors are
        // printed and dropped.
        mScope.launch {
            try {
                imageDao.update(item.read())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Both setGetImageRunnable and setOnInsert must be called before await, or await throws.
     */
    data class Builder(
        private val folderPath: String,
        val dao: ImageDao
    ) {
        interface GetImageRunnable {
            suspend fun getImage(path: String): Result<Any>
        }

        interface InsertRunnable {
            suspend fun insert(filePath: String)
        }

        private var mGetter: GetImageRunnable? = null
        private var mInserter: InsertRunnable? = null

        fun setGetImageRunnable(runnable: GetImageRunnable): Builder {
            mGetter = runnable
            return this
        }

        fun setOnInsert(action: (path: String) -> ImageItem): Builder {
            mInserter = object : InsertRunnable {
                override suspend fun insert(filePath: String) {
                    dao.insert(action(filePath))
                }
            }
            return this
        }

        suspend fun await(): Result<Drawable> {
            val getter = mGetter ?: throw RuntimeException("GetImageRunnable must be set.")
            val inserter = mInserter ?: throw RuntimeException("InsertRunnable must be set.")

            // Creates the folder before the download, so the getter can write into it.
            UtilsFile.createDirs(folderPath)

            val folderPath = folderPath.addSuffix(File.separator)
            return withContextIO {
                getter.getImage(folderPath)
            }.run {
                when (this) {
                    is Result.Success -> {
                        // A successful getter result must carry the downloaded file path as a
                        // String; any other type makes this cast throw.
                        val path = this.data as String
                        BaseUtils.getDrawable(path)?.also {
                            // The row is inserted on a new scope and not awaited. The drawable can
                            // be returned before the row exists, and a file that fails to decode
                            // gets no row at all.
                            IOScope().launch {
                                inserter.insert(path)
                            }
                        }?.let { drawable ->
                            Result.Success(drawable)
                        } ?: Result.Failed("File not found.")
                    }
                    is Result.Failed -> this
                }
            }
        }
    }
}
