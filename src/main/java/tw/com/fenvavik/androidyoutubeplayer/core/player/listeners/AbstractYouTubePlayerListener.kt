package tw.com.fenvavik.androidyoutubeplayer.core.player.listeners

import tw.com.fenvavik.androidyoutubeplayer.core.player.PlayerConstants
import tw.com.fenvavik.androidyoutubeplayer.core.player.YouTubePlayer

/**
 * Every callback is empty here, so a listener overrides only the events it needs. Callbacks run on
 * the main thread.
 */
abstract class AbstractYouTubePlayerListener {

    // 播放器已就緒，可開始載入影片
    open fun onReady(youTubePlayer: YouTubePlayer) {}

    open fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {}

    open fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {}

    // 播放中的目前秒數
    open fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {}
}
