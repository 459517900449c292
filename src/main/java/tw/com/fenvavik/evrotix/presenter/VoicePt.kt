/*
 * Presenter for the voice screen that connects VoiceContract.View, VoiceModel and PageController.
 * It registers itself as the view's presenter when built. onStart loads the item list into the
 * view and re-checks the keyword. Taps and long presses decide whether to refresh an installed
 * app's label, ask to download or delete, or open the app page for a keyword.
 */
package tw.com.fenvavik.evrotix.presenter

import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.contract.DownloadContract
import tw.com.fenvavik.evrotix.contract.VoiceContract
import tw.com.fenvavik.evrotix.controller.PageController
import tw.com.fenvavik.evrotix.entity.VoiceItem
import tw.com.fenvavik.evrotix.model.Callback
import tw.com.fenvavik.evrotix.model.VoiceModel
import tw.com.fenvavik.utilslib.isPackageExists

class VoicePt(
    private val view: VoiceContract.View,
    private val model: VoiceModel,
    private val controller: PageController,
) : AbsDownloadPt(), VoiceContract.Presenter {
    override val downloadView: DownloadContract.View = view

    /**
     * Runs at construction, so the view can call back into this presenter before onStart.
     */
    init {
        view.presenter = this
    }

    /**
     * On success the view reads the model's offset and position before resetOffset clears them, so
     * swapping those steps would pass the reset values. On failure it shows the empty state.
     */
    override fun onStart() = model.getData(
        object : Callback<List<VoiceItem>> {
            override fun onSuccess(result: List<VoiceItem>) {
                view.onLoad(result, model.offset, model.position)
                model.runKeyword(view::onCheckKeyword)
                model.resetOffset()
            }

            override fun onFailed(msg: String) {
                view.showNoVoices()
            }
        }
    )

    override fun onStop() = model.stop()

    /**
     * Runs with the PackageManager as receiver, so isPackageExists is called on it. The fixed
     * package is launched only when installed; otherwise a notice is shown.
     */
    override fun onSelectVoice() = view.getPackageManager().run {
        val pkg = "com.sj.mundiassistant".takeIf { isPackageExists(it) }

        if (pkg != null) {
            view.launchPackage(pkg)
        } else {
            view.showNoAssistant()
        }
    }

    /**
     * A missing item does nothing, and a blank packageName falls back to the long-press path. An
     * installed package has its current label checked by the model. An absent package shows a
     * download prompt when a URL exists, or else a delete prompt.
     */
    override fun onSelectItem(position: Int, offset: IntArray) {
        val item = model.getItem(position) ?: return
        val pkg = item.packageName

        if (pkg.isNullOrBlank()) {
            onLongSelectItem(position, offset)
            return
        }

        val pm = view.getPackageManager().takeIf { it.isPackageExists(pkg) }

        if (pm != null) {
            val label = pm.getApplicationInfo(pkg, 0).loadLabel(pm).toString()

            // The row is redrawn from the model's callback, not right away.
            model.checkLabel(position, label) {
                view.refreshItem(position)
            }
        } else {
            val url = item.downloadUrl
            val name = item.label.orEmpty()

            if (url.isNullOrBlank()) {
                view.showConfirmDelete(name, position)
            } else {
                view.showConfirmDownload(name, position)
            }
        }
    }

    override fun onLongSelectItem(position: Int, offset: IntArray) {
        // A null keyword stops here, with no navigation.
        val keyword = model.getKeyword(position, offset) ?: return
        controller.goAppPage(Constant.AppMode.VOICE, keyword = keyword)
    }

    override fun onConfirmDownload(position: Int) = model.downloadApp(position, this)

    override fun onConfirmDelete(position: Int) = model.delete(position)

    override fun onVoiceKeyword(keyword: String?) {
        // runKeyword waits for setKeyword's callback so the check uses the new keyword.
        model.setKeyword(keyword) {
            model.runKeyword(view::onCheckKeyword)
        }
    }

    /**
     * This presenter is passed to model.downloadApp as its callback, and this forwards success to
     * the view.
     */
    override fun onSuccess() = view.onInstallSuccess()
}
