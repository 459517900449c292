package tw.com.fenvavik.evrotix.manager.video

import android.view.ViewGroup

import androidx.fragment.app.Fragment

import tw.com.fenvavik.androidyoutubeplayer.core.player.PlayerConstants
import tw.com.fenvavik.androidyoutubeplayer.core.player.YouTubePlayer
import tw.com.fenvavik.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import tw.com.fenvavik.androidyoutubeplayer.core.player.views.YouTubePlayerView
import tw.com.fenvavik.utilslib.tools.LogUtils

class YouTubeManager(
    fragment: Fragment,
    container: ViewGroup? = null
) : AbsVideoManager(fragment, container) {

    private val TAG = YouTubeManager::class.java.simpleName
    override val videoView = YouTubePlayerView(activity).apply {
        // The player view follows the owner's lifecycle events.
        owner.lifecycle.addObserver(this)
        addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                // Seconds become milliseconds: 12.7 s gives position 12700 and second 12.
                currentPosition = (second * 1000).toInt()
                this@YouTubeManager.onCurrentSecond(second.toInt())
            }

            override fun onReady(youTubePlayer: YouTubePlayer) {
                mPlayer = youTubePlayer
                // A video chosen before the player was ready is cued here, at the last seek.
                currentVideo?.let { youTubePlayer.cueVideo(it, mSeek) }
            }

            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                mState = state
                when (state) {
                    // A cued video counts as prepared.
                    PlayerConstants.PlayerState.VIDEO_CUED -> onPrepared()
                    PlayerConstants.PlayerState.ENDED -> onCompletion()
                    else -> Unit
                }
            }

            override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
                this@YouTubeManager.onError(error)
            }
        })
    }

    private var mPlayer: YouTubePlayer? = null
    private var mSeek = 0f
    private var mState: PlayerConstants.PlayerState = PlayerConstants.PlayerState.UNKNOWN

    override val isPlaying: Boolean
        get() = mState == PlayerConstants.PlayerState.PLAYING

    override var currentPosition = 0
        private set

    override fun setVideos(items: List<String>) {
        isPause = false
        // One slot per video, indexed by videoPosition.
        mErrorLogs = arrayOfNulls(items.size)
        super.setVideos(items)
    }

    override fun loadVideo(value: String) {
        // No-op until onReady supplies the player.
        mPlayer?.cueVideo(value)
        currentPosition = 0
    }
    override fun playVideo() {
        mPlayer?.play()
    }
    override fun pauseVideo() {
        mPlayer?.pause()
    }
    override fun seekTo(msec: Int) {
        // 1500 ms becomes 1.5 s. The value is kept so onReady can cue at it.
        mSeek = (msec / 1000f)
        mPlayer?.seekTo(mSeek)
    }
    override fun release() {
        videoView.release()
        mPlayer = null
        mState = PlayerConstants.PlayerState.UNKNOWN
        mSeek = 0f
    }

    override fun playNextVideo() {
        currentPosition = 0
        super.playNextVideo()
    }

    private var mErrorLogs: Array<PlayerConstants.PlayerError?> = arrayOfNulls(0)
    fun onError(error: PlayerConstants.PlayerError) {
        // An out-of-range videoPosition is ignored instead of thrown.
        runCatching {
            // Logs only when the error differs from the one already stored for this video.
            if (mErrorLogs[videoPosition] != error) {
                mErrorLogs[videoPosition] = error
                LogUtils.w(TAG, "onError($error): $currentVideo")
            }
        }
        // Skips ahead only while some video has no recorded error.
        if (mErrorLogs.count { it != null } < videos.size) playNextVideo()
    }
}
