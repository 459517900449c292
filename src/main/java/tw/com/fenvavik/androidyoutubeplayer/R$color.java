/*
 * Lists the player library's color resource ids as static constants; the private constructor
 * prevents instances.
 */
package tw.com.fenvavik.androidyoutubeplayer;

public final class R$color {
    public static final int ayp_drop_shadow = 2131034146;
    public static final int ayp_item_selected = 2131034147;
    public static final int ayp_menu_icons = 2131034148;
    public static final int ayp_menu_text = 2131034149;
    public static final int ayp_red = 2131034150;

    private R$color() {
    }
}
