package com.echo.sn;

import android.content.Context;
import android.hardware.CryptoManager;

public class EchoSN {

    public static Context mContext;

    /**
     * Stores the context in the static field, so each new instance replaces it for all.
     */
    public EchoSN(Context context) {
        mContext = context;
    }

    public String getSerialNumber() {

        CryptoManager mCrypto = new CryptoManager();

        byte[] userName = new byte[32];
        byte[] bar_buf = new byte[32];
        int size = 0;

        mCrypto.crypto_init();
        mCrypto.crypto_getbarcode(userName); //取得SN
        // Byte 0 holds the serial length (unsigned); the serial bytes follow from byte 1, so at
        // most 31 of them fit.
        size = userName[0] & 0xFF;
        System.arraycopy(userName, 1, bar_buf, 0, Math.min(size, 31));
        String strRead = new String(bar_buf);
        // Lengths outside 1 to 31 keep all 32 decoded bytes.
        if (size > 0 && size < 32) {
            strRead = String.copyValueOf(strRead.toCharArray(), 0, size);
        }

        return strRead;
    }
}
