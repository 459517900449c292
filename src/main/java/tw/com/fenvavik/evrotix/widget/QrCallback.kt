/*
 * Adds an onFailed overload that wraps an error and an optional message into QrError.Message.
 */
package tw.com.fenvavik.evrotix.widget

import android.graphics.Bitmap
import tw.com.fenvavik.evrotix.constant.QrError

interface QrCallback : BaseCallback<Bitmap, QrError.Message> {
    fun onFailed(error: QrError.Error, msg: String? = null) {
        onFailed(QrError.Message(error, msg))
    }
}
