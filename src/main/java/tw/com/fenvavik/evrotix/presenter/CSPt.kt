/*
 * Presents the customer service screen. Start loads the service data, then its QR code and
 * message, plus the question list with the sub-items of its first entry; stop stops the model.
 * Selections switch sub-lists, play a sub-item's video, show the QR code, or open a remote app,
 * and offer a download when that app is not installed.
 */
package tw.com.fenvavik.evrotix.presenter

import android.graphics.Bitmap
import tw.com.fenvavik.evrotix.constant.QrError
import tw.com.fenvavik.evrotix.contract.CSContract
import tw.com.fenvavik.evrotix.contract.DownloadContract
import tw.com.fenvavik.evrotix.entity.cs.ICSData
import tw.com.fenvavik.evrotix.model.CSModel
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.evrotix.widget.QrCallback
import tw.com.fenvavik.utilslib.isPackageExists
import tw.com.fenvavik.utilslib.tools.LogUtils

@Suppress("EXPERIMENTAL_API_USAGE")
class CSPt(private val view: CSContract.View,
           private val model: CSModel) : AbsDownloadPt(), CSContract.Presenter {

    internal val TAG = CSPt::class.java.simpleName

    /**
     * Supplies the base download presenter with this screen's view.
     */
    override val downloadView: DownloadContract.View
        get() = view

    init {
        view.presenter = this
    }

    override fun onStart() {
        // Pairs with model.stop() in onStop.
        model.start()
        model.getData(object : CSModel.Callback<ICSData> {
            override fun onSuccess(result: ICSData) {
                // The QR code is fetched only after the data succeeds; a null bitmap shows the
                // error code instead.
                getQrCode { bmp, code ->
                    bmp?.also { view.onQrChange(it) }
                        ?: view.onQrFailed(code)
                }

                view.onMessageChange(result.message)
            }

            override fun onFailed(isEmpty: Boolean, msg: String) {
                LogUtils.w(TAG, "getData() failed: $msg")
                // The user sees a failure only when isEmpty is true; otherwise it is only logged.
                if (isEmpty) {
                    view.showConnectError()
                }
            }
        })

        model.getQA(object : CSModel.Callback<List<String>> {
            override fun onSuccess(result: List<String>) {
                view.onMainLoad(result)
                // Preloads the sub-list for entry 0 without setting qaPosition.
                model.getQASub(0, view::onSubLoad)
            }

            override fun onFailed(isEmpty: Boolean, msg: String) {
                LogUtils.w(TAG, "getQA() failed: $msg")
                if (isEmpty) {
                    view.showConnectError()
                }
            }
        })
    }

    override fun onStop() = model.stop()

    override fun onSelectMain(pos: Int) {
        // Selecting the current entry again is ignored, and qaPosition changes only once the new
        // sub-list arrives.
        if (model.qaPosition != pos) {
            model.getQASub(pos) {
                model.qaPosition = pos
                view.onSubLoad(it)
            }
        }
    }

    override fun onSelectSub(pos: Int) {
        model.getVideo(pos)?.also {
            // YouTube links are converted. A null conversion, like any other type, uses the raw
            // content.
            val url = when (it.type) {
                "youtube" -> BaseUtils.convertYouTubeUrl(it.content)
                else -> null
            } ?: it.content

            view.showVideo(it.type, url)
        } ?: view.showNoVideo()
    }

    override fun onSelectQr() {
        // Read before fetching, so the view's QR image is replaced only if the model had none.
        val hasQrCode = model.hasQrCode

        getQrCode { bmp, _ ->
            bmp?.also {
                if (!hasQrCode) {
                    view.onQrChange(it)
                }

                // The QR dialog opens only for text-type data, and failures are ignored here.
                if (model.isTextType) {
                    view.showQrCode(it)
                }
            }
        }
    }

    /**
     * No remote app gives showRemoteError(), and a blank package gives showRemoteError(true). An
     * installed package is launched; otherwise a download is offered by label.
     */
    override fun onSelectRemote() = model.remoteApp?.let {
        val pkg = it.packageName
        if (pkg.isBlank()) {
            view.showRemoteError(true)
        } else {
            val pm = view.getPackageManager()
            if (pm.isPackageExists(pkg)) {
                view.launchRemote(pkg)
            } else {
                view.showConfirmDownload(it.label)
            }
        }
    } ?: view.showRemoteError()

    override fun onSelectDownload() = model.downloadRemote(this)

    /**
     * On download success, launches the remote package if it is non-blank, else shows the remote
     * error.
     */
    override fun onSuccess() {
        model.remoteApp
            ?.packageName?.takeIf { it.isNotBlank() }
            ?.also { view.launchRemote(it) }
            ?: view.showRemoteError()
    }

    /**
     * Adapts QrCallback into one lambda. Success passes (bitmap, null), and failure passes (null,
     * error) and logs only when isFailed is set.
     */
    fun getQrCode(action: (bmp: Bitmap?, code: QrError.Error?) -> Unit) {
        model.getQrCode(object : QrCallback {
            override fun onSuccess(result: Bitmap) = action(result, null)

            override fun onFailed(fail: QrError.Message) {
                action(null, fail.error)
                if (fail.isFailed) LogUtils.w(TAG, "getQrCode() failed: $fail")
            }
        })
    }
}
