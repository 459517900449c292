package tw.com.fenvavik.evrotix.manager

import android.graphics.Bitmap

interface IImageManager {

    /**
     * Results are typed Any?, so callers check for null and cast.
     */
    suspend fun getImage(path: String): Any?

    suspend fun getBitmap(path: String): Any?

    suspend fun loadImage(uri: String): Any?

    suspend fun getFromFiles(name: String, path: String): Any?

    suspend fun getFromCache(name: String, url: String): Any?

    suspend fun getFromYoutube(youtubeId: String,
                               type: String,
                               name: String,
                               force: Boolean): Any?

    suspend fun saveBitmap(bm: Bitmap, name: String, path: String): Any?

}
