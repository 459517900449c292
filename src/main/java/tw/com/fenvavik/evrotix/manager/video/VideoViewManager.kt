package tw.com.fenvavik.evrotix.manager.video

import android.media.MediaPlayer
import android.net.Uri
import android.view.ViewGroup
import android.widget.VideoView

import androidx.fragment.app.Fragment

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import tw.com.fenvavik.evrotix.manager.video.IVideoManager.PlayMode
import tw.com.fenvavik.utilslib.tools.LogUtils

class VideoViewManager
constructor(fragment: Fragment, container: ViewGroup? = null) : AbsVideoManager(fragment, container) {

    private val TAG = VideoViewManager::class.java.simpleName
    // Takes no focus so key events stay with the surrounding views.
    override val videoView = VideoView(activity).apply {
        isFocusable = false
        setOnPreparedListener { onPrepared() }
        setOnCompletionListener { onCompletion() }
        setOnErrorListener { _, what, extra -> onError(what, extra) }
    }

    private var mSecondaryVideo: String? = null
    private var isUseSecondary = false
    private val errorList = mutableListOf<Int>()
    val errorSize: Int
        get() = errorList.size

    private var pollingJob: Job? = null

    init {
        // Report playback progress every 200 ms
        pollingJob = lifecycleScope.launch {
            // Polling runs inside lifecycleScope, so it stops when that scope is cancelled, and
            // also when onDestroy cancels it.
            if (!isActive) return@launch
            delay(200)
            while (true) {
                if (isPlaying) {
                    onCurrentSecond(currentPosition / 1000)
                }
                if (!isActive) return@launch
                delay(200)
            }
        }
    }

    var isError = false
        private set
    private var isSslError = false

    var errorSuspend = 0L

    override val isPlaying: Boolean
        get() = videoView.isPlaying
    override val currentPosition: Int
        get() = videoView.currentPosition

    override fun getNextPosition(): Int {
        return when (playMode) {
            PlayMode.NORMAL -> super.getNextPosition()
            PlayMode.LOOPING -> {
                // videoPosition advances by exactly one, even when the returned position skips
                // ahead past failed entries.
                val cursor = videoPosition
                videoPosition = cursor + 1
                var position = cursor + 1
                // Wraps to 0 and skips positions that failed. With 3 videos, cursor 2 and
                // errorList [0], it tries 3, wraps to 0, skips it and returns 1.
                while (true) {
                    if (position >= videos.size) position = 0
                    if (!errorList.contains(position)) break
                    position++
                }
                position
            }
            PlayMode.RANDOM -> {
                var i = 0
                var position = super.getNextPosition()
                // Gives up after 10 retries, so a failed position can still be returned.
                while (errorList.contains(position) && i < 10) {
                    position = super.getNextPosition()
                    i++
                }
                position
            }
        }
    }

    override fun onDestroy() {
        pollingJob?.cancel()
        super.onDestroy()
    }

    fun setSecondaryVideo(value: String?) {
        mSecondaryVideo = value
        isUseSecondary = false
    }

    private var mLoadingListener: OnStartLoadingListener? = null
    fun setOnStartLoadingListener(listener: OnStartLoadingListener?) {
        mLoadingListener = listener
    }

    private var mErrorListener: OnErrorListener? = null
    fun setOnErrorListener(listener: OnErrorListener?) {
        mErrorListener = listener
    }

    override fun loadVideo(value: String) {
        videoView.setVideoURI(Uri.parse(value))
        // An exception from the listener is swallowed and does not affect loading.
        runCatching { mLoadingListener?.onStartLoading() }
    }

    override fun setVideo(value: String) {
        super.setVideo(value)
        isUseSecondary = false
    }

    override fun setVideos(items: List<String>) {
        // errorList holds indices into the old list, so it is cleared before the new list is set.
        errorList.clear()
        super.setVideos(items)
    }

    override fun playVideo() = videoView.start()
    override fun pauseVideo() = videoView.pause()
    override fun seekTo(msec: Int) = videoView.seekTo(msec)
    override fun release() {
        videoView.stopPlayback()
        videoView.suspend()
    }

    override fun onPrepared() {
        // A successful prepare clears the flags but leaves errorList as it is.
        isError = false
        isSslError = false
        super.onPrepared()
    }

    override fun playNextVideo() {
        // The next video always starts from its primary source.
        if (isUseSecondary) isUseSecondary = false
        super.playNextVideo()
    }

    fun onError(what: Int, extra: Int): Boolean {
        isError = true
        // The same position can be added more than once, and each entry counts toward errorSize.
        errorList.add(videoPosition)
        LogUtils.w(TAG, "onError($what, $extra): $currentVideo")
        // An I/O error on an https source falls back to the secondary video once
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == MediaPlayer.MEDIA_ERROR_IO) {
            val video = currentVideo
            if (video != null && video.startsWith("https://")) {
                isSslError = true
                mSecondaryVideo?.let {
                    // The secondary is tried only once, until setVideo, setSecondaryVideo or
                    // playNextVideo resets isUseSecondary.
                    val secondary = if (isUseSecondary) null else it
                    if (secondary != null) {
                        isUseSecondary = true
                        super.setVideo(secondary)
                        start()
                        return true
                    }
                }
            }
        }

        // Returning false leaves the error to VideoView. Continuing requires either a listener
        // that returns true or a positive errorSuspend.
        if (mErrorListener?.onError(what, extra) != true && errorSuspend <= 0) {
            return false
        }

        // Skips ahead only while errorList has fewer entries than there are videos.
        if (videos.size > errorSize) {
            lifecycleScope.launch {
                delay(errorSuspend)
                playNextVideo()
            }
        }

        return true
    }

    fun interface OnErrorListener {
        fun onError(what: Int, extra: Int): Boolean
    }

    interface SimpleErrorListener : OnErrorListener {
        fun onError()
        override fun onError(what: Int, extra: Int): Boolean {
            onError()
            // Reports the error as unhandled, so skipping depends on errorSuspend alone.
            return false
        }
    }

    fun interface OnStartLoadingListener {
        fun onStartLoading()
    }
}
