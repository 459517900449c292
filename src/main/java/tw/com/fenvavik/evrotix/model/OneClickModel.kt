/*
 * Defines a model that fetches a list of one-click items, downloads an APK from a URL, installs
 * items, and tracks the selected item, failed labels and progress flags. Fetched data, downloaded
 * files and icons are all delivered through callbacks rather than return values.
 */
package tw.com.fenvavik.evrotix.model

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri

import tw.com.fenvavik.evrotix.entity.OneClickItem

interface OneClickModel {

    fun getData(callback: Callback<List<OneClickItem>>)

    val installs: MutableList<OneClickItem>

    fun downloadApk(url: String, callback: Callback<Uri>)

    fun cancelDownload()

    val failLabels: MutableList<String>

    fun installItem(callback: InstallCallback)

    fun processAllFin(): String?

    var selectItem: OneClickItem?

    fun getNextItem(): OneClickItem?

    fun getItem(index: Int): OneClickItem?

    fun indexOfItem(packageName: String): Int?

    val isDownloadAll: Boolean

    fun getIcon(index: Int, onLoad: (Drawable) -> Unit)

    fun getIcons(callback: ImageCallback)

    fun firstItemAtAll(): OneClickItem?

    val isDownloading: Boolean

    val isInstalling: Boolean

    fun destroy()

    /**
     * Installation reports through two steps: onIntent hands the caller an Intent to act on, and
     * onFinished reports the final success flag.
     */
    interface InstallCallback {
        fun onIntent(intent: Intent)

        fun onFinished(success: Boolean)
    }
}
