/*
 * Maps drawable resource names to integer identifiers with the same layout as the dimension
 * holder: public static final int fields, most set by literal, six left blank and filled in by the
 * static block, plus a private constructor. The 50 ids run without gaps from 0x7f0700d7 to
 * 0x7f070108 in declaration order.
 */
package androidx.leanback;

public final class R$drawable {
    public static final int lb_action_bg = 0x7f0700d7;
    public static final int lb_action_bg_focused = 0x7f0700d8;
    public static final int lb_background = 0x7f0700d9;
    public static final int lb_card_foreground = 0x7f0700da;
    public static final int lb_card_shadow_focused = 0x7f0700db;
    public static final int lb_card_shadow_normal = 0x7f0700dc;
    public static final int lb_control_button_primary = 0x7f0700dd;
    public static final int lb_control_button_secondary = 0x7f0700de;
    public static final int lb_headers_right_fading = 0x7f0700df;
    public static final int lb_ic_actions_right_arrow = 0x7f0700e0;
    public static final int lb_ic_cc = 0x7f0700e1;
    public static final int lb_ic_fast_forward = 0x7f0700e2;
    public static final int lb_ic_fast_rewind = 0x7f0700e3;
    public static final int lb_ic_guidedactions_item_chevron = 0x7f0700e4;
    public static final int lb_ic_hq = 0x7f0700e5;
    /**
     * Blank final set to 0x7f0700e6 in the static block, so it cannot be a switch case label. The
     * literal neighbours lb_ic_hq (0x7f0700e5) and lb_ic_loop (0x7f0700e7) bracket it.
     */
    public static final int lb_ic_in_app_search;
    public static final int lb_ic_loop = 0x7f0700e7;
    public static final int lb_ic_loop_one = 0x7f0700e8;
    public static final int lb_ic_more = 0x7f0700e9;
    public static final int lb_ic_nav_arrow;
    public static final int lb_ic_pause = 0x7f0700eb;
    public static final int lb_ic_pip = 0x7f0700ec;
    public static final int lb_ic_play = 0x7f0700ed;
    public static final int lb_ic_play_fit = 0x7f0700ee;
    public static final int lb_ic_playback_loop = 0x7f0700ef;
    public static final int lb_ic_replay = 0x7f0700f0;
    public static final int lb_ic_sad_cloud = 0x7f0700f1;
    public static final int lb_ic_search_mic;
    public static final int lb_ic_search_mic_out;
    public static final int lb_ic_shuffle = 0x7f0700f4;
    public static final int lb_ic_skip_next = 0x7f0700f5;
    public static final int lb_ic_skip_previous = 0x7f0700f6;
    public static final int lb_ic_stop = 0x7f0700f7;
    public static final int lb_ic_thumb_down = 0x7f0700f8;
    public static final int lb_ic_thumb_down_outline = 0x7f0700f9;
    public static final int lb_ic_thumb_up = 0x7f0700fa;
    public static final int lb_ic_thumb_up_outline = 0x7f0700fb;
    public static final int lb_in_app_search_bg = 0x7f0700fc;
    public static final int lb_in_app_search_shadow_focused = 0x7f0700fd;
    public static final int lb_in_app_search_shadow_normal = 0x7f0700fe;
    public static final int lb_onboarding_start_button_background = 0x7f0700ff;
    public static final int lb_playback_now_playing_bar = 0x7f070100;
    public static final int lb_playback_progress_bar = 0x7f070101;
    public static final int lb_search_orb = 0x7f070102;
    public static final int lb_selectable_item_rounded_rect = 0x7f070103;
    public static final int lb_speech_orb = 0x7f070104;
    /**
     * lb_text_dot_one and lb_text_dot_two are assigned later as 0x7f070105 and 0x7f070107,
     * alternating with the literal small variants at 0x7f070106 and 0x7f070108.
     */
    public static final int lb_text_dot_one;
    public static final int lb_text_dot_one_small = 0x7f070106;
    public static final int lb_text_dot_two;
    public static final int lb_text_dot_two_small = 0x7f070108;

    static {
        // Executes once at class initialization and gives each of the six blank finals above its
        // only value; the order of these statements does not matter.
        lb_ic_in_app_search = 0x7f0700e6;
        lb_ic_nav_arrow = 0x7f0700ea;
        lb_ic_search_mic = 0x7f0700f2;
        lb_ic_search_mic_out = 0x7f0700f3;
        lb_text_dot_one = 0x7f070105;
        lb_text_dot_two = 0x7f070107;
    }

    /**
     * The private, empty constructor blocks instantiation, so the fields are reached only through
     * the class name.
     */
    private R$drawable() {}

}
