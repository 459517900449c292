/*
 * Declares a model that supplies QA lists and their sub-lists, a QR code, videos by position and a
 * data object through callbacks. It can also download a remote app and is run between start and
 * stop.
 */
package tw.com.fenvavik.evrotix.model

import tw.com.fenvavik.evrotix.entity.IMediaItem
import tw.com.fenvavik.evrotix.entity.app.AppLink
import tw.com.fenvavik.evrotix.entity.cs.ICSData
import tw.com.fenvavik.evrotix.manager.download.IDownloadHelper
import tw.com.fenvavik.evrotix.widget.QrCallback

interface CSModel {

    /**
     * Hides the package-level Callback inside this interface; a failure reports whether the result
     * was empty, along with a message.
     */
    interface Callback<T> {
        fun onSuccess(result: T)
        fun onFailed(isEmpty: Boolean, msg: String)
    }

    val isTextType: Boolean
    val hasQrCode: Boolean
    val remoteApp: AppLink?
    var qaPosition: Int

    fun getQA(callback: Callback<List<String>>)
    fun getQASub(position: Int, callback: (List<String>) -> Unit)
    fun getQrCode(callback: QrCallback)
    fun getVideo(position: Int): IMediaItem?
    fun getData(callback: Callback<ICSData>)
    fun downloadRemote(listener: IDownloadHelper.OnChangeListener)
    fun start()
    fun stop()
}
