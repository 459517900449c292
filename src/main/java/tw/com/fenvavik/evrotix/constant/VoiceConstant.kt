/*
 * Holds the broadcast action strings for the app's pages.
 */
package tw.com.fenvavik.evrotix.constant

object VoiceConstant {

    /**
     * lazy builds the array on first read. Kotlin's default lazy is synchronized, so first reads
     * from several threads at once share one array.
     */
    val pageActions by lazy {
        arrayOf(
                "com.mundi.broadcast.action.home",
                "com.mundi.broadcast.action.learning",
                "com.mundi.broadcast.action.video",
                "com.mundi.broadcast.action.apply",
                "com.mundi.broadcast.action.setting",
                "com.mundi.broadcast.action.addon",
                "com.mundi.broadcast.action.cs")
    }

}
