/*
 * Shows a seven-column grid of apps and hands taps and long presses on each cell to the presenter,
 * which calls back into the view methods below. The loading dialog is shown while the view is
 * built and is dismissed once onAppsLoad fills the adapter. Confirm prompts go through
 * showMessage, which stores its dialog in alertDialog. refreshParent posts a "refresh" fragment
 * result, and AutoStartFragment listens for it to reload its app.
 */
package tw.com.fenvavik.evrotix.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.contract.AppContract
import tw.com.fenvavik.evrotix.databinding.FragmentAppBinding
import tw.com.fenvavik.evrotix.entity.app.IApp
import tw.com.fenvavik.evrotix.widget.BaseAdapter
import tw.com.fenvavik.utilslib.extension.autoFocus
import tw.com.fenvavik.utilslib.tools.LogUtils
import tw.com.fenvavik.utilslib.tools.Utils
import tw.com.fenvavik.utilslib.widget.BaseItemDecoration

class AppFragment : BaseFragment(), AppContract.View {

    private val TAG = AppFragment::class.java.simpleName

    private lateinit var mAdapter: AppAdapter

    lateinit var binding: FragmentAppBinding
    override lateinit var presenter: AppContract.Presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FragmentAppBinding.inflate(inflater)

        // Only the layoutApp view of each cell is wired, so the presenter gets just the adapter
        // position. The long-click handler returns true, so the press is consumed and no plain
        // click follows it.
        mAdapter = AppAdapter().apply {
            addChildClickViewIds(R.id.layoutApp)
            addChildLongClickViewIds(R.id.layoutApp)

            setOnItemChildClickListener { _, _, position ->
                presenter.onClick(position)
            }
            setOnItemChildLongClickListener { _, _, position ->
                presenter.onLongClick(position)
                true
            }
        }

        binding.recycler.apply {
            layoutManager = GridLayoutManager(requireContext(), 7)
            addItemDecoration(BaseItemDecoration().apply {
                setHorizontalMargin(TypedValue.COMPLEX_UNIT_DIP, 13.5f)
                setVerticalMargin(TypedValue.COMPLEX_UNIT_DIP, 16f)
            })
            adapter = mAdapter
        }

        setLoading(true)

        return binding.root
    }

    /**
     * Acts only when the dialog's state differs from the request. For value true, takeIf passes
     * only if isShowing is false, so repeated calls never show or dismiss the dialog twice.
     */
    fun setLoading(value: Boolean) {
        loadingDialog.takeIf { it.isShowing == !value }?.let {
            if (value) it.show()
            else it.dismiss()
        }
    }

    override fun onAppsLoad(list: List<IApp>) {
        mAdapter.setList(list, true)
        setLoading(false)
    }

    override fun notifyItemChanged(position: Int) {
        mAdapter.notifyItemChanged(position)
    }

    override fun refreshParent() {
        // The empty Bundle carries no data; the "refresh" key alone tells the listener to reload.
        setFragmentResult("refresh", Bundle())
    }

    override fun goBack() {
        requireActivity().onBackPressed()
    }

    override fun uninstallPackage(packageName: String) {
        // Starting the uninstall activity can throw, for example when no activity handles the
        // intent. The failure is then logged and its message shown to the user instead of
        // crashing.
        runCatching { startActivity(Intent(Intent.ACTION_UNINSTALL_PACKAGE).setData(Uri.parse("package:$packageName"))) }
            .onFailure {
                LogUtils.w(TAG, "uninstallPackage() failed: ${it.message ?: it}")
                getString(R.string.otherPackageUninstalled, it.message).run(::showMessage)
            }
    }

    override fun showConfirm2Cover(hotkey: Int, position: Int) {
        // The item is marked only after the user presses OK; Cancel just closes the dialog.
        getString(R.string.cover2MenuTip, hotkey).run {
            showMessage(this) { presenter.onMark(position) }
        }
    }

    /**
     * Builds, stores and shows an OK/Cancel dialog, and runs onConfirm only from the OK button.
     */
    fun showMessage(msg: String, onConfirm: () -> Unit) = AlertDialog.Builder(requireContext())
        .setMessage(msg)
        .setPositiveButton(R.string.menuOK) { _, _ -> onConfirm() }
        .setNegativeButton(R.string.menuCancel, null)
        .create()
        .autoFocus()
        .apply {
            // Swallow confirm keys pressed within 300 ms of opening or of the last confirm press
            var tick = Utils.elapsedTime()
            setOnKeyListener { _, keyCode, event ->
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_CENTER,
                    KeyEvent.KEYCODE_ENTER -> {
                        // Only ACTION_DOWN restarts the window, so a held or repeated confirm key
                        // stays swallowed until 300 ms pass without a new press. After that the
                        // dialog handles the key.
                        if (!Utils.checkTimeout(tick, 300L)) {
                            if (event.action == KeyEvent.ACTION_DOWN) {
                                tick = Utils.elapsedTime()
                            }
                            true
                        } else {
                            false
                        }
                    }
                    else -> {
                        // Any other key sets tick to -1 and is passed on, so D-pad moves between
                        // the buttons still work.
                        tick = -1
                        false
                    }
                }
            }
        }
        .also { alertDialog = it }
        .show()

    class AppAdapter : BaseAdapter<IApp>(R.layout.item_app) {
        override fun convert(holder: BaseViewHolder, item: IApp) {

            item.icon?.run { holder.setImageDrawable(R.id.ivApp, this) }
                ?: holder.setImageResource(R.id.ivApp, R.drawable.default_icon)

            holder.setText(R.id.tvApp, item.label)

            (item.chosen || item.hotKey > 0).run {
                // The badge shows when the app is chosen or has a hot key. Its text is the hot key
                // number, otherwise "V", so hotKey 3 gives "3" and a chosen app with hotKey 0
                // gives "V".
                holder.setVisible(R.id.ivCover, this)
                if (this) (if (item.hotKey > 0) item.hotKey?.toString() else "V")?.run { holder.setText(R.id.tvHotKey, this) }
            }
        }
    }
}
