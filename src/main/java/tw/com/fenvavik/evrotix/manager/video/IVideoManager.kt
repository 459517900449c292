/*
 * Declares the contract for a video controller that owns a player and observes a lifecycle,
 * covering visibility, fullscreen handling, a video list, and playback start, pause, seek and
 * release.
 */
package tw.com.fenvavik.evrotix.manager.video

import tw.com.fenvavik.utilslib.widget.BaseLifecycleObserver

interface IVideoManager: IPlayerOwner, BaseLifecycleObserver {
    fun isVisible(): Boolean
    fun setVisible(value: Boolean)
    var isFullScreen: Boolean
    val autoSeek: Boolean
    /**
     * The list is read-only through this property, so callers replace it through setVideos.
     */
    val videos: List<String>
    fun setVideos(items: List<String>)

    enum class FullscreenMode { PARENT, SIZE }
    var fullscreenMode: FullscreenMode

    enum class PlayMode { NORMAL, LOOPING, RANDOM }

    fun start()
    fun pause()
    fun seekTo(msec: Int)

    fun release()

    fun interface OnCompletionListener {
        fun onCompletion()
    }
}
