package tw.com.fenvavik.evrotix.manager.video

import tw.com.fenvavik.utilslib.widget.BaseLifecycleObserver

interface IVideoManager: IPlayerOwner, BaseLifecycleObserver {
    var isVisible: Boolean
    var isFullScreen: Boolean
    val autoSeek: Boolean
    /**
     * Read-only List view; callers cannot modify it, though implementations may change its
     * contents.
     */
    val videos: List<String>

    enum class FullscreenMode { PARENT, SIZE }
    fun setFullscreenMode(mode: FullscreenMode)

    fun start()
    fun pause()
    fun seekTo(msec: Int)

    fun release()

    interface OnCompletionListener {
        fun onCompletion()
    }
}
