/*
 * Stand-in for the device's vendor class android.hardware.CryptoManager (Echo boxes), which
 * com.echo.sn.EchoSN calls to read the serial number (barcode) from the crypto chip. It exists only
 * on those devices; this plain replacement answers from the JVM property "echo.sn"
 * (default "ECHO00000001") in the same layout: byte 0 holds the length, the serial follows.
 */
package android.hardware;

import java.nio.charset.StandardCharsets;

public class CryptoManager {

    public static final String PROPERTY_SN = "echo.sn";
    public static final String DEFAULT_SN = "ECHO00000001";

    private boolean mInit = false;

    public int crypto_init() {
        mInit = true;
        return 0;
    }

    /**
     * Writes the serial length into buf[0] and the serial bytes from buf[1]; returns the length,
     * or -1 before crypto_init.
     */
    public int crypto_getbarcode(byte[] buf) {
        if (!mInit) return -1;
        byte[] sn = System.getProperty(PROPERTY_SN, DEFAULT_SN).getBytes(StandardCharsets.US_ASCII);
        int size = Math.min(sn.length, buf.length - 1);
        buf[0] = (byte) size;
        System.arraycopy(sn, 0, buf, 1, size);
        return size;
    }
}
