/*
 * Lists string resource ids as static int constants; code resolves them to text through a
 * context's resources, and the private constructor prevents instances.
 */
package tw.com.fenvavik.androidyoutubeplayer;

public final class R$string {
    public static final int ayp_custom_action_left = 2131820643;
    public static final int ayp_custom_action_right = 2131820644;
    public static final int ayp_full_screen_button = 2131820645;
    public static final int ayp_live = 2131820646;
    public static final int ayp_null_time = 2131820647;
    public static final int ayp_open_video_in_youtube = 2131820648;
    public static final int ayp_play_button = 2131820649;

    private R$string() {
    }
}
