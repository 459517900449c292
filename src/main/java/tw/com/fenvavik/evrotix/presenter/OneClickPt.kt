/*
 * Presents a list of installable app items and drives either a single pick-and-install or an
 * install-all batch through the view and model. onStart loads the items and their icons;
 * onSelectItem and onItemConfirm either launch one chosen item or download and then install it;
 * onSelectInstall starts the batch. In the batch, downloads run one after another while finished
 * downloads wait in model.installs. Only one install runs at a time, and each completed install
 * pulls the next queued item. The batch ends through onInstallAllFinish once there is no next
 * item, no queued install and no active install or download.
 */
package tw.com.fenvavik.evrotix.presenter

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import tw.com.fenvavik.evrotix.contract.OneClickContract
import tw.com.fenvavik.evrotix.entity.OneClickItem
import tw.com.fenvavik.evrotix.model.Callback
import tw.com.fenvavik.evrotix.model.OneClickModel
import tw.com.fenvavik.utilslib.tools.LogUtils

class OneClickPt(
        val view: OneClickContract.View,
        val model: OneClickModel
): OneClickContract.Presenter {
    private val TAG = OneClickPt::class.java.simpleName
    init {
        // Registers itself with the view in the constructor so that view callbacks reach this
        // presenter.
        view.presenter = this
    }

    override fun onStart() {
        model.getData(object : Callback<List<OneClickItem>> {
            override fun onSuccess(result: List<OneClickItem>) {
                result.let {
                    // The image receiver is registered only after the items load, because
                    // onReceive maps each broadcast to an index among those items.
                    view.registerReceiver("tw.com.fenvavik.evrotix.oneclick.image")
                    view.onLoadData(it)
                    // Icons arrive asynchronously, and each one is delivered with its index to
                    // view.onUpdateIcon.
                    model.getIcons(view::onUpdateIcon)
                }
            }

            override fun onFailed(msg: String) {
                LogUtils.w(TAG, "getData() failed: $msg")
                // On a load failure the view gets the same dismiss action that dismiss() sends,
                // with no extras.
                Intent("tw.com.fenvavik.evrotix.oneclick.dismiss").let {
                    view.onInitFailed(it)
                }
            }
        })
    }

    override fun onDestroy() {
        model.destroy()
    }

    override fun onReceive(action: String, intent: Intent) {
        when (action) {
            "tw.com.fenvavik.evrotix.oneclick.image" -> {
                // A missing Data extra or an unknown item stops the chain, so only a resolved
                // index fetches that single icon.
                intent.getStringExtra("Data")?.let {
                    model.indexOfItem(it)
                }?.let { index ->
                    model.getIcon(index, fun(icon: Drawable){ view.onUpdateIcon(index, icon) })
                }
            }
        }
    }

    override fun onSelectItem(position: Int) {
        // An out-of-range position yields null and only logs a warning; otherwise the item is kept
        // in model.selectItem for onItemConfirm.
        model.getItem(position)?.let { item ->
            model.selectItem = item
            view.isPackageExists(item.packageName).let { isExists ->
                view.showItemConfirm(isExists, item.label)
            }
        } ?: run {
            LogUtils.w(TAG, "Cannot find item at position: $position")
        }
    }

    /**
     * Takes the first item unless its package is installed, and otherwise the next uninstalled
     * item. If there is none, the batch finishes at once without starting a download.
     */
    override fun onSelectInstall() {
        (model.firstItemAtAll()?.let { item ->
            item.takeUnless { view.isPackageExists(it.packageName) }
                    ?: getNextItem()
        } ?: run { getNextItem() })?.let{ item ->
            view.setDownloading(true)
            downloadItem(item)
        } ?: run {
            onInstallAllFinish()
        }
    }

    override fun onSelectNotNow() {
        dismiss()
    }

    override fun onSelectIgnore() {
        dismiss {
            putExtra("ignore", true)
        }
    }

    override fun resetSelect() {
        model.selectItem = null
    }

    override fun onItemConfirm(isExists: Boolean) {
        // Without a prior onSelectItem there is nothing to confirm, so the call does nothing.
        val item = model.selectItem ?: return
        if (isExists) {
            view.launchPackage(item.packageName)
            resetSelect()
        } else {
            view.setDownloading(true)
            model.downloadApk(item.downloadUrl, object : Callback<Uri> {
                override fun onSuccess(result: Uri) {
                    result.let {
                        view.setDownloading(false)
                        item.uri = it
                        // A failed install clears the selection, while a successful one keeps it.
                        installItem { isSuccess ->
                            if (isSuccess) {
                                view.showInstallSuccess(item.label)
                            } else {
                                view.showFailed(item.label)
                                resetSelect()
                            }
                        }
                    }
                }

                override fun onFailed(msg: String) {
                    LogUtils.w(TAG, "download apk[${item.downloadUrl}] failed: $msg")
                    view.showFailed(item.label)
                    resetSelect()
                }
            })
        }
    }

    override fun onDownloadingCancel() {
        model.cancelDownload()
        // Only the batch path reports a canceled finish; a single-item download just stops.
        if (model.isDownloadAll)
            onInstallAllFinish(true)
    }

    /**
     * The lambda runs on the new Intent before it is sent, so callers such as onSelectIgnore can
     * add extras.
     */
    fun dismiss(action: (Intent.() -> Unit) = {}) {
        Intent("tw.com.fenvavik.evrotix.oneclick.dismiss").apply {
            action.invoke(this)
        }.let { intent ->
            this@OneClickPt.view.dismiss(intent)
        }
    }

    // Skips items whose package is already installed
    fun getNextItem(): OneClickItem? {
        var item = model.getNextItem()
        while (item != null && view.isPackageExists(item.packageName)) {
            item = model.getNextItem()
        }
        return item
    }

    fun downloadItem(item: OneClickItem) {
        // An item that already has a uri skips the download: it is queued for install and the next
        // download starts immediately.
        item.uri?.let {
            installApk(item)
            downloadNextItem()
        } ?: run {
            model.downloadApk(item.downloadUrl, object : Callback<Uri> {
                override fun onSuccess(result: Uri) {
                    result.let {
                        item.uri = it
                        installApk(item)
                    }
                }

                override fun onFailed(msg: String) {
                    LogUtils.w(TAG, "download apk[${item.downloadUrl}] failed: $msg")
                    model.failLabels.add(item.label)
                }

                // The next download starts only from onFinish, so downloads stay sequential while
                // earlier items are being installed.
                override fun onFinish() {
                    downloadNextItem()
                }
            })
        }
    }

    fun downloadNextItem() {
        getNextItem()?.let { next ->
            downloadItem(next)
        } ?: run {
            // The batch ends here only if no install is running and the queue is empty; otherwise
            // installNextItem ends it after the last install.
            if (!model.isInstalling && model.installs.isEmpty()) onInstallAllFinish()
        }
    }

    fun installItem(result: (Boolean) -> Unit) {
        view.setInstalling(true)
        model.installItem(object : OneClickModel.InstallCallback {
            override fun onIntent(intent: Intent) {
                try {
                    view.onInstallByIntent(intent)
                } catch (e: Exception) {
                    LogUtils.w(TAG, "Install failed: ${e.message ?: e}")
                    // If the view cannot start the install intent, the failure goes through the
                    // same path as a failed install.
                    onFinished(false)
                }
            }

            override fun onFinished(success: Boolean) {
                // result runs before the view's installing flag is cleared.
                result.invoke(success)
                view.setInstalling(false)
            }
        })
    }

    fun installApk(item: OneClickItem? = null) {
        item?.let {
            model.installs.add(it)
        }
        // While another install is running, the item only waits in the queue, and that install's
        // completion calls installNextItem to pick it up.
        if (model.isInstalling) return
        val next = model.installs.removeFirstOrNull()
        next?.let {
            model.selectItem = it
            // Success clears uri so the item is no longer treated as downloaded; failure records
            // its label for the final report.
            installItem { isSuccess ->
                if (isSuccess) it.uri = null else model.failLabels.add(it.label)
                installNextItem()
            }
        } ?: run {
            installNextItem()
        }
    }

    fun installNextItem() {
        when {
            // Queued installs come first, and the batch finishes only once downloading and
            // installing have both stopped.
            model.installs.isNotEmpty() -> installApk()
            (!model.isDownloading && !model.isInstalling) -> {
                onInstallAllFinish()
            }
        }
    }

    fun onInstallAllFinish(isCanceled: Boolean = false) {
        // The labels returned by model.processAllFin go to the view together with the cancel flag.
        val failLabels = model.processAllFin()
        view.onInstallAllFinish(failLabels, isCanceled)
    }
}
