/*
 * Describes the contract for a screen offering QR, remote and download actions. The view sends
 * selections, including main and sub list positions, to the presenter. The presenter answers with
 * message text, a video or no-video state, QR bitmaps or errors, download lists and download
 * confirmations. DownloadContract.View and AppController.Passenger are inherited too.
 */
package tw.com.fenvavik.evrotix.contract

import android.content.pm.PackageManager
import android.graphics.Bitmap
import tw.com.fenvavik.evrotix.constant.QrError
import tw.com.fenvavik.evrotix.controller.AppController
import tw.com.fenvavik.utilslib.mvp.BasePresenter
import tw.com.fenvavik.utilslib.mvp.BaseView

interface CSContract {

    interface Presenter : BasePresenter {

        /* UI event */
        fun onSelectQr()

        fun onSelectRemote()

        fun onSelectDownload()

        fun onSelectMain(position: Int)

        fun onSelectSub(position: Int)
    }

    interface View : BaseView<Presenter>, AppController.Passenger, DownloadContract.View {

        fun getPackageManager(): PackageManager

        fun onMessageChange(message: String?)

        fun showNoVideo()

        fun showVideo(videoType: String, content: String)

        fun showQrCode(bitmap: Bitmap)

        fun onQrChange(bitmap: Bitmap)

        fun onQrFailed(error: QrError.Error?)

        fun onMainLoad(download: List<String>)

        fun onSubLoad(downloadItem: List<String>)

        fun showConnectError()

        /**
         * isShow defaults to true, so callers must pass false explicitly to request the other
         * state.
         */
        fun showRemoteError(isShow: Boolean = true)

        fun showConfirmDownload(fileName: String)

        fun launchRemote(packageName: String)

    }
}
