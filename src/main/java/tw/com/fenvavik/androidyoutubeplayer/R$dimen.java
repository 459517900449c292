/*
 * Lists the player library's dimension resource ids as static constants; the private constructor
 * prevents creating instances.
 */
package tw.com.fenvavik.androidyoutubeplayer;

public final class R$dimen {
    public static final int ayp_12sp = 2131099733;
    public static final int ayp_8dp = 2131099734;
    public static final int ayp_menu_dialog_container_margin = 2131099735;
    public static final int ayp_menu_item_padding = 2131099736;
    public static final int ayp_menu_item_text_size = 2131099737;

    private R$dimen() {
    }
}
