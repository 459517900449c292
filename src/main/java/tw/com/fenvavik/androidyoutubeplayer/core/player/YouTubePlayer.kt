package tw.com.fenvavik.androidyoutubeplayer.core.player

/**
 * The player handed to the listeners. Each call is passed to the IFrame player of the page that
 * YouTubePlayerView loads, so calls take effect only after onReady.
 */
interface YouTubePlayer {

    // 載入並播放影片
    fun loadVideo(videoId: String, startSeconds: Int)

    // 載入影片但不播放
    fun cueVideo(videoId: String, startSeconds: Float = 0F)

    fun play()

    fun pause()

    fun seekTo(time: Float)
}
