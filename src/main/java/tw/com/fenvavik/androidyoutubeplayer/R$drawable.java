/*
 * Lists drawable resource ids as static int constants that code passes wherever a drawable
 * resource is expected; the class only holds these values, and its private constructor prevents
 * instances.
 */
package tw.com.fenvavik.androidyoutubeplayer;

public final class R$drawable {
    public static final int ayp_background_item_selected = 2131165310;
    public static final int ayp_drop_shadow_bottom = 2131165311;
    public static final int ayp_drop_shadow_top = 2131165312;
    public static final int ayp_ic_fullscreen_24dp = 2131165313;
    public static final int ayp_ic_fullscreen_exit_24dp = 2131165314;
    public static final int ayp_ic_menu_24dp = 2131165315;
    public static final int ayp_ic_pause_36dp = 2131165316;
    public static final int ayp_ic_play_36dp = 2131165317;
    public static final int ayp_ic_youtube_24dp = 2131165318;
    public static final int ayp_shape_rounded_corners = 2131165319;

    private R$drawable() {
    }
}
