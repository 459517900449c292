package tw.com.fenvavik.evrotix.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.contract.OneClickContract
import tw.com.fenvavik.evrotix.databinding.DialogOneClickBinding
import tw.com.fenvavik.evrotix.entity.OneClickItem
import tw.com.fenvavik.evrotix.model.OneClickModelImp
import tw.com.fenvavik.evrotix.presenter.OneClickPt
import tw.com.fenvavik.evrotix.widget.InstallDialogProvider
import tw.com.fenvavik.utilslib.base.BaseActivity
import tw.com.fenvavik.utilslib.isPackageExists
import tw.com.fenvavik.utilslib.receiver.BaseBroadcastReceiver
import tw.com.fenvavik.utilslib.widget.BaseLoadingDialog

/**
 * The one-click install dialog that OneClickService starts: up to eight suggested apps with
 * install all / not now / ignore. Screen layer only; the presenter does the work.
 */
class OneClickActivity : BaseActivity(), OneClickContract.View {

    lateinit var binding: DialogOneClickBinding
    override lateinit var presenter: OneClickContract.Presenter

    lateinit var receiver: BaseBroadcastReceiver

    private val installProvider = InstallDialogProvider(this)

    // Cancelling the downloading dialog (BACK) cancels the download.
    private val downloadingDialog by lazy {
        BaseLoadingDialog(this).apply {
            setText(R.string.app_downloading)
            setOnCancelListener { presenter.onDownloadingCancel() }
        }
    }

    private val items by lazy {
        binding.run { listOf(itemApp1, itemApp2, itemApp3, itemApp4, itemApp5, itemApp6, itemApp7, itemApp8) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogOneClickBinding.inflate(layoutInflater)

        setContentView(binding.root)

        receiver = BaseBroadcastReceiver(this).apply {
            addOnReceiveListener { _, action, intent ->
                presenter.onReceive(action, intent)
            }
        }

        items.forEachIndexed { position, item ->
            item.root.isFocusable = true
            item.root.setOnClickListener { presenter.onSelectItem(position) }
        }
        binding.tvInstall.setOnClickListener { presenter.onSelectInstall() }
        binding.tvNotNow.setOnClickListener { presenter.onSelectNotNow() }
        binding.tvIgnore.setOnClickListener { presenter.onSelectIgnore() }

        presenter = OneClickPt(this, OneClickModelImp.getInstance())
        lifecycle.addObserver(presenter)
    }

    override fun onBackPressed() {
        presenter.onSelectNotNow()
    }

    override fun onStop() {
        installProvider.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        if (receiver.isRegistered) receiver.unregister()
        super.onDestroy()
    }

    override fun registerReceiver(vararg actions: String) {
        if (receiver.isRegistered) return

        receiver.addActions(*actions)
        receiver.register()
    }

    override fun onLoadData(data: List<*>) {
        items.forEachIndexed { position, item ->
            val oneClickItem = data.getOrNull(position) as? OneClickItem
            item.root.visibility = if (oneClickItem == null) View.INVISIBLE else View.VISIBLE
            item.tvLabel.text = oneClickItem?.label
            item.ivIcon.setImageDrawable(oneClickItem?.icon)
        }
        binding.tvInstall.requestFocus()
    }

    override fun onUpdateIcon(position: Int, drawable: Drawable) {
        items.getOrNull(position)?.ivIcon?.setImageDrawable(drawable)
    }

    override fun isPackageExists(packageName: String) = packageManager.isPackageExists(packageName)

    override fun launchPackage(packageName: String) {
        packageManager.getLaunchIntentForPackage(packageName)?.let(::startActivity)
    }

    override fun showItemConfirm(isExists: Boolean, label: String) {
        AlertDialog.Builder(this)
            .setMessage(getString(if (isExists) R.string.one_click_confirm_launch else R.string.message_confirm_download_apk, label))
            .setPositiveButton(R.string.choice_yes) { _, _ -> presenter.onItemConfirm(isExists) }
            .setNegativeButton(R.string.choose_no) { _, _ -> presenter.resetSelect() }
            .setOnCancelListener { presenter.resetSelect() }
            .show()
    }

    override fun setDownloading(downloading: Boolean) {
        if (downloading) downloadingDialog.show() else downloadingDialog.dismiss()
    }

    override fun setInstalling(installing: Boolean) = installProvider.setInstalling(installing)

    override fun onInstallByIntent(intent: Intent) {
        startActivity(intent)
    }

    override fun showInstallSuccess(packageName: String) {
        Toast.makeText(this, getString(R.string.one_click_install_success, packageName), Toast.LENGTH_SHORT).show()
    }

    override fun showFailed(message: String) {
        Toast.makeText(this, getString(R.string.one_click_failed, message), Toast.LENGTH_LONG).show()
    }

    override fun onInstallAllFinish(failLabels: String?, isCanceled: Boolean) {
        setDownloading(false)
        failLabels?.let(::showFailed)
        // A cancelled run keeps the dialog; a finished one closes it.
        if (!isCanceled) presenter.onSelectNotNow()
    }

    override fun onInitFailed(intent: Intent) {
        dismiss(intent)
    }

    override fun dismiss(intent: Intent) {
        // The result is broadcast to OneClickService before the receiver is unregistered and the
        // screen closes.
        sendBroadcast(intent)

        if (receiver.isRegistered) receiver.unregister()

        finish()
    }
}
