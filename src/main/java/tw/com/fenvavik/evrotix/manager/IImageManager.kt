/*
 * Suspending image access that fetches by URL as a Result or nullable Drawable, looks up images in
 * a files or cache folder, fetches for a YouTube video id with a temporary flag, and reads or
 * saves bitmaps by key.
 */
package tw.com.fenvavik.evrotix.manager

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import tw.com.fenvavik.evrotix.api.Result

interface IImageManager {

    /**
     * Success carries the image as a Drawable.
     */
    suspend fun getImage(url: String): Result<Drawable>

    suspend fun getBitmap(key: String): Bitmap?

    suspend fun loadImage(url: String): Drawable?

    suspend fun getFromFiles(url: String, folder: String): Result<Drawable>

    suspend fun getFromCache(url: String, folder: String): Result<Drawable>

    suspend fun getFromYoutube(url: String,
                               videoId: String,
                               folder: String,
                               isTemp: Boolean): Result<Drawable>

    suspend fun saveBitmap(bitmap: Bitmap, key: String, folder: String): Boolean

}
