/*
 * Pairs two attribute arrays with index constants, where each index gives the position of the
 * matching R$attr id in its array, so reading an attribute by index finds the right entry.
 */
package tw.com.fenvavik.androidyoutubeplayer;

public final class R$styleable {
    public static final int YouTubePlayerSeekBar_color = 0;
    public static final int YouTubePlayerSeekBar_fontSize = 1;
    /**
     * Indexes 0 to 10 follow the order of the YouTubePlayerView array below; for example
     * YouTubePlayerView_videoId is 10, the last of its 11 entries.
     */
    public static final int YouTubePlayerView_autoPlay = 0;
    public static final int YouTubePlayerView_enableAutomaticInitialization = 1;
    public static final int YouTubePlayerView_enableLiveVideoUi = 2;
    public static final int YouTubePlayerView_handleNetworkEvents = 3;
    public static final int YouTubePlayerView_showFullScreenButton = 4;
    public static final int YouTubePlayerView_showSeekBar = 5;
    public static final int YouTubePlayerView_showVideoCurrentTime = 6;
    public static final int YouTubePlayerView_showVideoDuration = 7;
    public static final int YouTubePlayerView_showYouTubeButton = 8;
    public static final int YouTubePlayerView_useWebUi = 9;
    public static final int YouTubePlayerView_videoId = 10;
    /**
     * Reordering or inserting entries in either array shifts positions and must be mirrored in the
     * index constants above.
     */
    public static final int[] YouTubePlayerSeekBar = {R$attr.color, R$attr.fontSize};
    public static final int[] YouTubePlayerView = {R$attr.autoPlay, R$attr.enableAutomaticInitialization, R$attr.enableLiveVideoUi, R$attr.handleNetworkEvents, R$attr.showFullScreenButton, R$attr.showSeekBar, R$attr.showVideoCurrentTime, R$attr.showVideoDuration, R$attr.showYouTubeButton, R$attr.useWebUi, R$attr.videoId};

    private R$styleable() {
    }
}
