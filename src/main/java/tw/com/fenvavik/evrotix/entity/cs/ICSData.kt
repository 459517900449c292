/*
 * Declares an optional message and a replaceable QR code bitmap.
 */
package tw.com.fenvavik.evrotix.entity.cs

import android.graphics.Bitmap

interface ICSData {
    val message: String?
    var qrCode: Bitmap?
}
