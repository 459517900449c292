/*
 * Lists view id constants as static ints, each identifying one view within the player library's
 * layouts. A findViewById lookup with one of these ids returns null when the searched hierarchy
 * holds no view with it, so callers depend on the layouts declaring them. The private constructor
 * prevents instances.
 */
package tw.com.fenvavik.androidyoutubeplayer;

public final class R$id {
    public static final int controls_container = 2131296434;
    public static final int custom_action_left_button = 2131296444;
    public static final int custom_action_right_button = 2131296445;
    public static final int drop_shadow_bottom = 2131296502;
    public static final int drop_shadow_top = 2131296503;
    public static final int extra_views_container = 2131296527;
    public static final int fullscreen_button = 2131296546;
    public static final int live_video_indicator = 2131296731;
    public static final int menu_button = 2131296787;
    public static final int menu_root = 2131296788;
    public static final int panel = 2131296869;
    public static final int play_pause_button = 2131296884;
    public static final int progress = 2131296894;
    public static final int recycler_view = 2131296906;
    public static final int text = 2131297009;
    public static final int video_title = 2131297114;
    public static final int youtube_button = 2131297133;
    public static final int youtube_player_seekbar = 2131297134;

    private R$id() {
    }
}
