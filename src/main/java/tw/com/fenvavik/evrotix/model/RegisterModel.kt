/*
 * Defines a registration model that accepts a RegisterParcel and reports update text and QR code
 * bitmaps to a change listener. Errors go to a separate listener as a flag and a hint, and the
 * model also answers key-code skip checks.
 */
package tw.com.fenvavik.evrotix.model

import android.graphics.Bitmap

import tw.com.fenvavik.evrotix.entity.RegisterParcel

interface RegisterModel {

    fun setOnChangeListener(listener: OnChangeListener)

    fun setOnErrorListener(listener: OnErrorListener)

    fun setParcel(parcel: RegisterParcel)

    /**
     * Unlike checkPwdSkip, this returns a nullable Boolean, so callers must handle a null outcome
     * as well as true and false.
     */
    fun checkDPadSkip(keyCode: Int): Boolean?

    fun resetSkip()

    fun onPass()

    val hasCode: Boolean

    val isDismiss: Boolean

    fun checkPwdSkip(keyCode: Int): Boolean

    fun checkPause(): Boolean

    fun stop()

    interface OnChangeListener {

        fun onUpdateChange(update: String?)

        fun onQrCodeChange(qrCode: Bitmap)

    }

    fun interface OnErrorListener {

        fun onError(flag: Boolean, hint: String?)

    }
}
