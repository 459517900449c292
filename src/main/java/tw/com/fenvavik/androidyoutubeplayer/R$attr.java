/*
 * Defines int ids for the custom attributes the player views accept; R$styleable groups these same
 * constants into arrays, so each value here must stay in step with those arrays. The private
 * constructor keeps the class uninstantiable.
 */
package tw.com.fenvavik.androidyoutubeplayer;

public final class R$attr {
    public static final int autoPlay = 2130903112;
    public static final int color = 2130903309;
    public static final int enableAutomaticInitialization = 2130903514;
    public static final int enableLiveVideoUi = 2130903517;
    public static final int fontSize = 2130903626;
    public static final int handleNetworkEvents = 2130903695;
    public static final int showFullScreenButton = 2130904243;
    public static final int showSeekBar = 2130904246;
    public static final int showVideoCurrentTime = 2130904250;
    public static final int showVideoDuration = 2130904251;
    public static final int showYouTubeButton = 2130904252;
    public static final int useWebUi = 2130904522;
    public static final int videoId = 2130904527;

    private R$attr() {
    }
}
