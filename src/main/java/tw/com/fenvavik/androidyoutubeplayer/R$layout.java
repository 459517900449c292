/*
 * Lists layout resource ids as constants that code hands to an inflater; the class has no
 * instances.
 */
package tw.com.fenvavik.androidyoutubeplayer;

public final class R$layout {
    public static final int ayp_default_player_ui = 2131492895;
    public static final int ayp_empty_layout = 2131492896;
    public static final int ayp_menu_item = 2131492897;
    public static final int ayp_player_menu = 2131492898;

    private R$layout() {
    }
}
