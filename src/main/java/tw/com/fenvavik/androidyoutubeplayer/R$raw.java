/*
 * Holds one raw resource id constant; no instances can be made.
 */
package tw.com.fenvavik.androidyoutubeplayer;

public final class R$raw {
    public static final int ayp_youtube_player = 2131755008;

    private R$raw() {
    }
}
