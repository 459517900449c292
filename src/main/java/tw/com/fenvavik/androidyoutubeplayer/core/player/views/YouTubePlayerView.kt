package tw.com.fenvavik.androidyoutubeplayer.core.player.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import tw.com.fenvavik.androidyoutubeplayer.R
import tw.com.fenvavik.androidyoutubeplayer.core.player.PlayerConstants
import tw.com.fenvavik.androidyoutubeplayer.core.player.YouTubePlayer
import tw.com.fenvavik.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

/**
 * Hosts a WebView that loads the raw page ayp_youtube_player. The page runs the IFrame player and
 * reports its events through the YouTubePlayerBridge object; the YouTubePlayer calls go back to the
 * page as JavaScript. As a lifecycle observer it pauses on ON_STOP and releases on ON_DESTROY.
 */
@SuppressLint("SetJavaScriptEnabled")
class YouTubePlayerView(context: Context) : FrameLayout(context), LifecycleEventObserver {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = mutableSetOf<AbstractYouTubePlayerListener>()
    private val webView = WebView(context)

    private val player = object : YouTubePlayer {
        override fun loadVideo(videoId: String, startSeconds: Int) =
            evaluate("loadVideo('$videoId', $startSeconds)")

        override fun cueVideo(videoId: String, startSeconds: Float) =
            evaluate("cueVideo('$videoId', $startSeconds)")

        override fun play() = evaluate("playVideo()")

        override fun pause() = evaluate("pauseVideo()")

        override fun seekTo(time: Float) = evaluate("seekTo($time)")
    }

    init {
        addView(webView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        webView.settings.javaScriptEnabled = true
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.addJavascriptInterface(Bridge(), "YouTubePlayerBridge")
        val page = resources.openRawResource(R.raw.ayp_youtube_player).bufferedReader().use { it.readText() }
        // The youtube.com base URL gives the page the origin the IFrame API expects.
        webView.loadDataWithBaseURL("https://www.youtube.com", page, "text/html", "utf-8", null)
    }

    fun addYouTubePlayerListener(listener: AbstractYouTubePlayerListener): Boolean = listeners.add(listener)

    fun release() {
        listeners.clear()
        removeView(webView)
        webView.destroy()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> player.pause()
            Lifecycle.Event.ON_DESTROY -> release()
            else -> Unit
        }
    }

    private fun evaluate(script: String) {
        mainHandler.post { webView.evaluateJavascript(script, null) }
    }

    // The bridge is called on a WebView thread; listeners are notified on the main thread.
    private fun notifyListeners(action: (AbstractYouTubePlayerListener) -> Unit) {
        mainHandler.post { listeners.toList().forEach(action) }
    }

    private inner class Bridge {
        @JavascriptInterface
        fun sendReady() = notifyListeners { it.onReady(player) }

        @JavascriptInterface
        fun sendStateChange(state: String) {
            val playerState = when (state) {
                "0" -> PlayerConstants.PlayerState.ENDED
                "1" -> PlayerConstants.PlayerState.PLAYING
                "2" -> PlayerConstants.PlayerState.PAUSED
                "3" -> PlayerConstants.PlayerState.BUFFERING
                "5" -> PlayerConstants.PlayerState.VIDEO_CUED
                else -> PlayerConstants.PlayerState.UNKNOWN
            }
            notifyListeners { it.onStateChange(player, playerState) }
        }

        @JavascriptInterface
        fun sendError(code: String) {
            val error = when (code) {
                "2" -> PlayerConstants.PlayerError.INVALID_PARAMETER_IN_REQUEST
                "5" -> PlayerConstants.PlayerError.HTML_5_PLAYER
                "100", "101", "150" -> PlayerConstants.PlayerError.VIDEO_NOT_FOUND
                else -> PlayerConstants.PlayerError.NONE
            }
            notifyListeners { it.onError(player, error) }
        }

        @JavascriptInterface
        fun sendVideoCurrentTime(seconds: String) {
            val second = seconds.toFloatOrNull() ?: return
            notifyListeners { it.onCurrentSecond(player, second) }
        }
    }
}
