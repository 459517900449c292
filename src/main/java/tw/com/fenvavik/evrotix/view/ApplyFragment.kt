/*
 * Presents three item cards (popular apps, file picking, app market) and hands their clicks to an
 * ApplyContract presenter, which calls back into this view to show lists, confirmations, progress
 * and install intents. Popular and market apps appear in two nested DialogFragments, and the
 * fragment keeps references to them so it can refresh market slots and dismiss both in onStop.
 * Download progress and install state go through IDownloadView's implementations, with this
 * fragment supplying the package manager, dialog factory and install provider. Each dialog must
 * receive its data before it is shown: PopularDialog through setPopulars, MarketDialog through its
 * Builder.
 */
package tw.com.fenvavik.evrotix.view

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.contract.AdContract
import tw.com.fenvavik.evrotix.contract.ApplyContract
import tw.com.fenvavik.evrotix.databinding.DialogMarketBinding
import tw.com.fenvavik.evrotix.databinding.DialogPopularBinding
import tw.com.fenvavik.evrotix.databinding.ItemMarketBinding
import tw.com.fenvavik.evrotix.entity.market.IMarketItem
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.evrotix.tools.RecordUtils
import tw.com.fenvavik.evrotix.widget.BaseAdapter
import tw.com.fenvavik.evrotix.widget.InstallDialogProvider
import tw.com.fenvavik.evrotix.widget.dialog.DownloadDialog
import tw.com.fenvavik.evrotix.widget.dialog.IDownloadDialog
import tw.com.fenvavik.utilslib.base.BaseLinearLayoutManager
import tw.com.fenvavik.utilslib.extension.autoFocus
import tw.com.fenvavik.utilslib.tools.LogUtils
import tw.com.fenvavik.utilslib.tools.Utils

class ApplyFragment : AbsSettingFragment(), ApplyContract.View, IDownloadView {

    /**
     * Tag used when logging failures in openGetContent.
     */
    private val TAG = ApplyFragment::class.java.simpleName

    override val titleIcon: Int = R.drawable.icon_mystore
    override val titleId: Int = R.string.title_apply
    /**
     * Resolves lazily to the same presenter object, so the lateinit presenter must be assigned
     * before adPresenter is first read, or the read throws.
     */
    override val adPresenter: AdContract.Presenter by lazy {
        presenter
    }
    /**
     * Lazy because requireContext throws until the fragment is attached; the first access must
     * happen while attached.
     */
    override val packageManager: PackageManager by lazy {
        requireContext().packageManager
    }
    override var downloadDialog: IDownloadDialog? = null
    /**
     * The lambda calls requireContext each time it runs, so it only works while the fragment is
     * attached.
     */
    override val installProvider: InstallDialogProvider = InstallDialogProvider {
        requireContext()
    }

    override lateinit var presenter: ApplyContract.Presenter
    /**
     * References to the most recently shown dialogs; each new show replaces the previous
     * reference.
     */
    private var popularDialog: PopularDialog? = null
    private var marketDialog: MarketDialog? = null

    /**
     * Builds a new dialog on every call and passes the list before show, so it lands in arguments
     * and is read in PopularDialog.onCreate; a row click reports its position to
     * presenter.onSelectPopularItem.
     */
    override fun showPopularApps(apps: List<String>) {
        // 關閉此功能的等待視窗
        setLoading(false)

        // add anonymous dialog
        PopularDialog().apply {
            setPopulars(apps.toTypedArray())
            setOnItemClickListener(presenter::onSelectPopularItem)
            popularDialog = this
        }.show(parentFragmentManager, null)
    }

    override fun dismissDownloadDialog() {
        super<IDownloadView>.dismissDownloadDialog()
    }

    /**
     * Card 1 gets default focus when it exists; otherwise the ad card does.
     */
    override val defaultFocusView: View get() = getItemCardView(1) ?: binding.cvAd

    override fun setInstalling(installing: Boolean) {
        super<IDownloadView>.setInstalling(installing)
    }

    override fun onStatusChange(isRunning: Boolean) {
        super<IDownloadView>.onStatusChange(isRunning)
    }

    /**
     * The download dialog is dismissed on every stop, but the two list dialogs only when
     * Utils.isAppForeground reports true; dismissAllowingStateLoss avoids an exception if state
     * was already saved.
     */
    override fun onStop() {
        dismissDownloadDialog()
        if (Utils.isAppForeground(requireContext())) {
            popularDialog?.dismissAllowingStateLoss()
            marketDialog?.dismissAllowingStateLoss()
        }
        super.onStop()
    }

    override fun setLoading(value: Boolean) {
        loadingDialog.run {
            // Returns early when the dialog is already in the requested state, so repeated calls
            // neither re-show nor dismiss it twice.
            if (value == isShowing) return

            if (value) show() else dismiss()
        }
    }

    /**
     * False when no market dialog was created or its Dialog does not exist yet or any more.
     */
    override fun isMarketShowing(): Boolean = marketDialog?.dialog?.isShowing ?: false

    /**
     * Card numbers 1 to 3 here match the numbers handled in onItemClick.
     */
    override fun onCreateView() {
        // 常用應用程式
        getItemCardView(1)?.setCardBackgroundColor(getColor(R.color.store_card))
        setItem(1, R.drawable.settings_fashion, R.string.store_popular)
        // 擴充構式
        getItemCardView(2)?.setCardBackgroundColor(getColor(R.color.store_card))
        setItem(2, R.drawable.icon_function_expansion, R.string.store_expansion)
        // 應用商店
        getItemCardView(3)?.setCardBackgroundColor(getColor(R.color.blue_5550))
        setItem(3, R.drawable.icon_store, R.string.store_title)

        // Returning true consumes the long press, so the normal click for card 3 does not also
        // fire.
        getItemCardView(3)?.setOnLongClickListener {
            RecordUtils.instance.postRecords(true)
            true
        }
    }

    /**
     * Numbers other than 1, 2 and 3 are ignored.
     */
    override fun onItemClick(number: Int) {
        when (number) {
            1 -> presenter.onSelectApps()
            2 -> presenter.onSelectFileManager()
            3 -> presenter.onSelectMarket()
        }
    }

    fun showConfirmDialog(msg: String, onConfirm: () -> Unit) {
        // Stores the dialog in the inherited alertDialog field, replacing any earlier one; Cancel
        // has no listener and only closes.
        alertDialog = AlertDialog.Builder(requireContext())
            .setMessage(msg)
            .setPositiveButton(R.string.action_confirm) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.action_cancel, null)
            .create()
            .autoFocus()
        alertDialog?.show()
    }

    override fun openGetContent() {
        try {
            // Looks for activities that accept an openable GET_CONTENT request of any MIME type
            // and launches the package of the first match; an empty result shows a warning, and
            // any exception is logged and reported as cannot open.
            val intent = Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
            packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).getOrNull(0)?.let { res ->
                launchPackage(res.activityInfo.packageName)
            } ?: showMessage(R.string.warning_no_available_activity)
        } catch (e: Exception) {
            LogUtils.w(TAG, "openGetContent() failed: ${e.message ?: e}")
            showMessage(R.string.warning_cannot_open_url)
        }
    }

    override fun showMarket(apps: List<IMarketItem>) {
        setLoading(false)

        // No message is set on the Builder, so the dialog's message line shows R.string.empty.
        val builder = MarketDialog.Builder(apps)
        builder.setOnItemClickListener(object : MarketDialog.OnItemClickListener {
            override fun onPopularClick() {
                presenter.onSelectPopular()
            }
            override fun onItemClick(index: Int) {
                presenter.onSelectMarketItem(index)
            }
            // The presenter's return value decides whether the long click is consumed.
            override fun onItemLongClick(index: Int): Boolean = presenter.onLongSelectMarketItem(index)
        })

        builder.create()
            .apply { marketDialog = this }
            .show(parentFragmentManager, null)
    }

    override fun showItemFailed() {
        setLoading(false)
        showMessage(R.string.warning_cannot_open_url)
    }

    override fun onMarketItemChange(index: Int) {
        // Skipped when the dialog is not showing, since notifyItemChange would otherwise run
        // against a dialog without a visible view.
        if (!isMarketShowing()) {
            return
        }

        marketDialog?.notifyItemChange(index)
    }

    override fun confirmDownloadMarket(label: String, index: Int) {
        // Market and popular confirmations differ only in the message string and the presenter
        // download call; the index is passed through unchanged.
        val msg = getString(R.string.message_confirm_download_apk, label)
        showConfirmDialog(msg) {
            presenter.onDownloadMarketItem(index)
        }
    }

    override fun confirmDownloadPopular(label: String, index: Int) {
        val msg = getString(R.string.message_confirm_download_apk_default, label)
        showConfirmDialog(msg) {
            presenter.onDownloadPopularItem(index)
        }
    }

    override fun showDownloadDialog(max: Int, value: Int) {
        // Skipped when detached because building the dialog needs requireContext.
        if (!isAdded) {
            return
        }

        super<IDownloadView>.showDownloadDialog(max, value)
    }

    override fun onDownloadFailed(msg: String) {
        showMessage(R.string.warning_cannot_open_url)
    }

    override fun onInstallByIntent(intent: Intent) {
        if (!isAdded) {
            return
        }

        // Also skipped when detached, and the activity may be null even then.
        activity?.startActivity(intent)
    }

    override fun onInstallFailed() {
        showMessage(R.string.warning_cannot_install_apk)
    }

    override fun onDismissLoading() {
        setLoading(false)
    }

    /**
     * max is passed straight to DownloadDialog as the dialog's maximum.
     */
    override fun createDialog(max: Int): IDownloadDialog = DownloadDialog(requireContext(), max)

    /**
     * For EvroTix awsome apps
     */
    class PopularDialog : DialogFragment() {

        companion object {
            /**
             * Arguments key under which the label array is kept until onCreate.
             */
            private const val KEY_POPULARS = "Popular"
        }

        private lateinit var binding: DialogPopularBinding
        private lateinit var mAdapter: PopularAdapter
        private var listener: OnItemClickListener? = null
        private lateinit var populars: Array<String>

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Style is set in onCreate so it applies before the dialog is built.
            setStyle(STYLE_NORMAL, R.style.FullScreenDialog)

            // With no arguments the list is empty and the dialog shows no rows.
            populars = arguments?.getStringArray(KEY_POPULARS) ?: arrayOf()
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            binding = DialogPopularBinding.inflate(inflater)

            // init adapter & RecyclerView
            mAdapter = PopularAdapter(populars.toMutableList()).apply {
                // Only btn_item is registered as a child click view, so taps elsewhere in a row do
                // not report a position.
                setOnItemChildClickListener { _, _, position ->
                    listener?.onItemClick(position)
                }
            }

            binding.recycler.apply {
                layoutManager = BaseLinearLayoutManager(requireContext())
                adapter = mAdapter
            }
            return binding.root
        }

        fun setPopulars(items: Array<String>) {
            // After onCreate has run, the field is replaced directly; before that, the list is
            // written into the existing or a new arguments bundle for onCreate to read.
            if (::populars.isInitialized) {
                populars = items
            } else {
                //fragment 創建完成前調用
                (arguments ?: Bundle()).apply {
                    putStringArray(KEY_POPULARS, items)
                }.let {
                    arguments = it
                }
            }
        }

        fun setOnItemClickListener(listener: OnItemClickListener) {
            this.listener = listener
        }

        class PopularAdapter(data: MutableList<String>) : BaseAdapter<String>(R.layout.item_popular, data) {
            companion object {
                /**
                 * Computed once on first use and shared by every PopularAdapter.
                 */
                val itemHeight by lazy {
                    BaseApp.tools.scaleHeightByScreen(113)
                }
            }

            init {
                addChildClickViewIds(R.id.btn_item)
                longClickDoNothing()
            }

            override fun convert(holder: BaseViewHolder, item: String) {
                holder.itemView.apply {
                    // Forces each row to itemHeight, reusing existing layout params or creating
                    // MATCH_PARENT-wide ones when the view has none.
                    this.layoutParams = this.layoutParams?.also {
                        it.height = itemHeight
                    } ?: ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        height = itemHeight
                    }
                }
                holder.setText(R.id.tv_label, item)
            }

        }

        fun interface OnItemClickListener {
            fun onItemClick(index: Int)
        }

    }

    /**
     * For OEM market apps
     */
    class MarketDialog : DialogFragment() {

        private lateinit var binding: DialogMarketBinding

        private lateinit var items: List<IMarketItem>
        private var message: String? = null
        private var listener: MarketDialog.OnItemClickListener? = null

        private var defaultIcon: Drawable? = null
        private var popularIcon: Drawable? = null
        private var popularLabel: String? = null

        /**
         * Focused view saved in onPause and restored in onResume.
         */
        private var mLastFocus: View? = null
        /**
         * Set only at the end of a full onCreateView, so earlier notifyItemChange calls only
         * validate the index.
         */
        private var isViewCreated = false

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setStyle(STYLE_NORMAL, R.style.FullScreenDialog)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            binding = DialogMarketBinding.inflate(inflater)
            // Without items, for example when the system recreates the dialog without the Builder,
            // only the empty layout is returned and onStart dismisses the dialog.
            if (!::items.isInitialized) {
                return binding.root
            }

            defaultIcon = BaseUtils.getDrawable(requireContext(), R.drawable.drawable_circle)
            onPopularChange()
            findItem(0)?.root?.setOnClickListener {
                listener?.onPopularClick()
            }

            // Slot 0 is the popular tile; slots 1 to 5 map to item indexes 0 to 4, so tapping slot
            // 3 reports index 2, and items past index 4 have no slot.
            repeat(5) { i ->
                findItem(i + 1)?.root?.setOnClickListener { listener?.onItemClick(i) }
                findItem(i + 1)?.root?.setOnLongClickListener {
                    listener?.onItemLongClick(i) ?: false
                }
                onItemChange(i)
            }

            onMessageChange()
            isViewCreated = true

            return binding.root
        }

        override fun onStart() {
            if (!::items.isInitialized) {
                // The listener is set before super.onStart shows the dialog, so an item-less
                // dialog closes as soon as it appears.
                dialog?.setOnShowListener {
                    dismissAllowingStateLoss()
                }
            }
            super.onStart()
        }

        override fun onResume() {
            super.onResume()
            mLastFocus?.let {
                // A failed focus request is swallowed, and mLastFocus is cleared only when the
                // request succeeds.
                runCatching {
                    it.requestFocus()
                    mLastFocus = null
                }
            }
        }

        override fun onPause() {
            // Null when nothing is focused or the lookup throws.
            mLastFocus = runCatching {
                binding.root.findFocus()
            }.getOrNull()
            super.onPause()
        }

        fun notifyItemChange(index: Int) {
            // The check is against items, not slots: with 8 items, index 6 passes but findItem(7)
            // is null, so nothing changes.
            if (index !in items.indices) {
                throw IndexOutOfBoundsException("Index: $index, Size: ${items.size}")
            }

            if (isViewCreated) {
                onItemChange(index)
            }
        }

        /**
         * Only indexes 0 to 5 map to a slot; any other index gives null.
         */
        fun findItem(index: Int): ItemMarketBinding? = when (index) {
            0 -> binding.itemApp1
            1 -> binding.itemApp2
            2 -> binding.itemApp3
            3 -> binding.itemApp4
            4 -> binding.itemApp5
            5 -> binding.itemApp6
            else -> null
        }

        fun onMessageChange() {
            binding.tvMessage.text = message ?: getString(R.string.empty)
        }

        fun onPopularChange() {
            // Without a custom icon or label, slot 0 falls back to the built-in icon and the
            // popular_apps string.
            findItem(0)?.let {
                popularIcon?.let { icon ->
                    it.ivIcon.setImageDrawable(icon)
                } ?: run {
                    it.ivIcon.setImageResource(R.drawable.icon_evrotix)
                }

                popularLabel?.let { label ->
                    it.tvLabel.text = label
                } ?: run {
                    it.tvLabel.setText(R.string.popular_apps)
                }
            }
        }

        fun onItemChange(index: Int) {
            // An index past the list clears the slot's icon and label and deselects it; an item
            // without an icon shows the circle drawable, and isIgnore is shown as the selected
            // state.
            items.getOrNull(index).let {
                findItem(index + 1)?.apply {
                    ivIcon.setImageDrawable(it?.let { item -> item.icon ?: defaultIcon })
                    tvLabel.text = it?.label
                    this.root.isSelected = it?.isIgnore ?: false
                }
            }
        }

        data class Builder(
            var items: List<IMarketItem>? = null,
            var message: String? = null
        ) {
            var listener: MarketDialog.OnItemClickListener? = null

            fun setOnItemClickListener(listener: MarketDialog.OnItemClickListener): MarketDialog.Builder {
                this.listener = listener
                return this
            }

            /**
             * Items are copied only when non-null, so a Builder without items yields a dialog that
             * dismisses itself on start.
             */
            fun create(): MarketDialog {
                val dialog = MarketDialog()
                this.items?.let { dialog.items = it }
                dialog.message = this.message
                dialog.listener = this.listener
                return dialog
            }
        }

        /**
         * onItemLongClick returning true consumes the long click.
         */
        interface OnItemClickListener {
            fun onItemClick(index: Int)
            fun onItemLongClick(index: Int): Boolean
            fun onPopularClick()
        }
    }

}
