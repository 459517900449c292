package tw.com.fenvavik.evrotix.model

import android.content.Intent

import tw.com.fenvavik.evrotix.entity.OneClickItem

interface OneClickModel {

    fun getData(callback: Callback)

    fun getInstalls(): List<OneClickItem>

    fun downloadApk(item: String, callback: Callback)

    fun cancelDownload()

    fun getFailLabels(): List<String>

    fun installItem(callback: InstallCallback)

    fun processAllFin(): String

    fun setSelectItem(item: OneClickItem)

    fun getSelectItem(): OneClickItem

    fun getNextItem(): OneClickItem

    fun getItem(index: Int): OneClickItem

    /**
     * The result is nullable, so callers must check it before passing it to getItem or getIcon.
     */
    fun indexOfItem(item: String): Int?

    fun isDownloadAll(): Boolean

    fun getIcon(index: Int, callback: (success: Boolean) -> Unit)

    /**
     * Icons arrive through ImageCallback, which pairs each Drawable with its position.
     */
    fun getIcons(callback: ImageCallback)

    fun firstItemAtAll(): OneClickItem

    fun isDownloading(): Boolean

    fun isInstalling(): Boolean

    fun destroy()

    interface InstallCallback {
        fun onIntent(intent: Intent)

        fun onFinished(timeout: Boolean)
    }
}
