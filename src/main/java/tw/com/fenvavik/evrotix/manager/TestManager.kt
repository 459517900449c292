/*
 * Keeps one shared ITestManager, created on first access, that holds helper managers, an expiry
 * flag and empty collections for bulletins, media, YouTube entries, videos and categories.
 */
package tw.com.fenvavik.evrotix.manager

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

class TestManager : ITestManager {

    companion object {
        private val TAG: String = TestManager::class.java.simpleName
        private var mInstance: ITestManager? = null

        /**
         * Builds the instance on the first read and caches it in mInstance, so later reads return
         * that same object.
         */
        val instance: ITestManager
            get() {
                var manager = mInstance
                if (manager == null) {
                    manager = TestManager()
                    mInstance = manager
                }
                return manager
            }
    }

    internal val tools = ToolsManager.getInstance()
    /**
     * Fetched on first use rather than when the manager is built.
     */
    internal val rawManager: IRawManager by lazy {
        RawManager.getInstance()
    }

    internal var mExpiryNext: Boolean = true

    private val bulletins = ArrayList<Any>()
    private val bulletinMedias = ArrayList<Any>()
    private val youTubeList = ArrayList<YouTubeItem>()
    private val videoMap = HashMap<Any, Any>()
    private val categoryMap = HashMap<Any, Any>()

    @Keep
    @Serializable
    data class YouTubeItem(val title: String, val videoId: String, val thumbnailUrl: String)

}
