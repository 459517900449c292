/*
 * Holds one compile-time int identifier, file_provider, with the value 0x7f150000.
 */
package tw.com.fenvavik.evrotix;

public final class R$xml {
    public static final int file_provider = 0x7f150000;

    private R$xml() {}
}
