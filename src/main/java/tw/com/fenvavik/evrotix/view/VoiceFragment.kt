/*
 * Shows a list of voice keyword items and passes every user action to a VoiceContract presenter,
 * which answers through the view methods here (onLoad, refreshItem, onCheckKeyword, the dialogs
 * and messages). A keyword sent as a fragment result under the key "Voice" goes to
 * presenter.onVoiceKeyword. Item clicks and long clicks send the position and the recycler's
 * current offset, so the presenter can later hand the offset back to onLoad to restore the scroll
 * and focus. Focus starts on cvVoice. onCheckKeyword may leave an item view in focusView for
 * onResume to focus. Stopping the fragment stops AppService.
 */
package tw.com.fenvavik.evrotix.view

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.setFragmentResultListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.contract.VoiceContract
import tw.com.fenvavik.evrotix.databinding.FragmentVoiceBinding
import tw.com.fenvavik.evrotix.entity.IVoiceItem
import tw.com.fenvavik.evrotix.listener.BaseOnFocusChangeListener
import tw.com.fenvavik.evrotix.service.AppService
import tw.com.fenvavik.evrotix.tools.scrollAndFocus
import tw.com.fenvavik.evrotix.widget.BaseAdapter
import tw.com.fenvavik.utilslib.base.BaseLinearLayoutManager
import tw.com.fenvavik.utilslib.extension.autoFocus
import tw.com.fenvavik.utilslib.extension.itemPositionWithOffset
import tw.com.fenvavik.utilslib.extension.scrollToPositionOnTop
import tw.com.fenvavik.utilslib.widget.BaseItemDecoration

class VoiceFragment : AbsDownloadFragment(), VoiceContract.View, View.OnClickListener,
    BaseOnFocusChangeListener {

    lateinit var binding: FragmentVoiceBinding
    private lateinit var mAdapter: ItemAdapter

    /**
     * Being lateinit, this must be assigned before any result, click or presenter callback reaches
     * the fragment, or the access throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: VoiceContract.Presenter

    override fun getPackageManager(): PackageManager = requireContext().packageManager
    /**
     * Set by onCheckKeyword when the item view cannot be focused yet because the fragment is not
     * resumed; onResume uses it in place of cvVoice.
     */
    private var focusView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so a result posted under "Voice" by another fragment is
        // delivered once this one is started. getString yields null if the bundle lacks the key,
        // and that null is passed on.
        setFragmentResultListener("Voice") { _, bundle ->
            presenter.onVoiceKeyword(bundle.getString("Voice"))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentVoiceBinding.inflate(inflater)
        binding.layoutTitle.apply {
            ivIcon.setImageResource(R.drawable.voice)
            tvTitle.setText(R.string.voice_title)
        }
        binding.cvVoice.apply {
            setOnClickListener(this@VoiceFragment)
            onFocusChangeListener = this@VoiceFragment
            // Gives the voice card the first focus when the view is built.
            requestFocus()
        }
        mAdapter = ItemAdapter().apply {
            // Sends the current itemPositionWithOffset along with the tapped position, so the
            // presenter can later return it to onLoad for scrollAndFocus.
            setOnItemChildClickListener { _, _, position ->
                presenter.onSelectItem(position, recyclerView.itemPositionWithOffset)
            }
            setOnItemLongClickListener { _, _, position ->
                presenter.onLongSelectItem(position, recyclerView.itemPositionWithOffset)
                // Returning true marks the long click as consumed.
                true
            }
        }

        binding.recycler.apply {
            layoutManager = BaseLinearLayoutManager(requireContext())
            addItemDecoration(BaseItemDecoration().apply {
                setHorizontalMargin(TypedValue.COMPLEX_UNIT_DIP, 23f)
                setVerticalMargin(TypedValue.COMPLEX_UNIT_DIP, 6.5f)
            })
            adapter = mAdapter
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        (focusView ?: binding.cvVoice).requestFocus()
    }

    override fun onStop() {
        requireContext().run {
            // AppService is stopped on every onStop.
            stopService(Intent(this, AppService::class.java))
        }
        super.onStop()
    }

    override fun onClick(v: View) {
        when (v) {
            binding.cvVoice -> presenter.onSelectVoice()
        }
    }

    override fun onLoad(data: List<IVoiceItem>, offset: IntArray?, index: Int) {
        mAdapter.setList(data)
        // Scrolling and focusing happen only when an offset is given. With a null offset the new
        // list is shown without restoring a position.
        offset?.let { mAdapter.recyclerView.scrollAndFocus(it, index) }
    }

    override fun refreshItem(position: Int) {
        mAdapter.notifyItemChanged(position)
    }

    override fun onCheckKeyword(position: Int, label: String?) {
        mAdapter.recyclerView.scrollToPositionOnTop(position)
        mAdapter.notifyItemChanged(position)
        label?.let { showConfirmDownload(it, position) }
        // Posted so that the scroll and rebind above run before findViewByPosition. If the row is
        // still not laid out, the lookup returns null and nothing is focused or remembered.
        handler.post {
            // Focus the item now, or remember it until the fragment is resumed
            mAdapter.recyclerView.layoutManager?.findViewByPosition(position)?.let { view ->
                if (isResumed) {
                    view.requestFocus()
                } else {
                    focusView = view
                }
            }
        }
    }

    override fun showConfirmDelete(label: String, position: Int) {
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.install_dialog_delete, label))
            .setPositiveButton(R.string.ok) { _, _ ->
                presenter.onConfirmDelete(position)
            }
            .setNegativeButton(R.string.cancel, null)
            .create().let {
                // Passes BUTTON_NEGATIVE to autoFocus, while the download dialog uses autoFocus
                // with no argument.
                alertDialog = it.autoFocus(DialogInterface.BUTTON_NEGATIVE)
                alertDialog?.show()
            }
    }

    override fun showConfirmDownload(label: String, position: Int) {
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.install_dialog_download, label))
            .setPositiveButton(R.string.ok) { _, _ ->
                presenter.onConfirmDownload(position)
            }
            .setNegativeButton(R.string.cancel, null)
            .create().let {
                alertDialog = it.autoFocus()
                alertDialog?.show()
            }
    }

    override fun onInstallSuccess() {
        showMessage(R.string.install_voice_success)
    }

    override fun onDownloadFailed(msg: String) {
        showMessage(R.string.install_failed)
    }

    override fun showNoAssistant() {
        showMessage(R.string.voice_no_app)
    }

    override fun showNoVoices() {
        showMessage(R.string.voice_main_title_2)
    }

    class ItemAdapter : BaseAdapter<IVoiceItem>(R.layout.cv_keyword) {

        override fun convert(holder: BaseViewHolder, item: IVoiceItem) {
            holder.itemView.run {
                // Keeps the row's existing layout params, or creates MATCH_PARENT by WRAP_CONTENT
                // ones, then overrides the height so every row has the same itemHeight.
                layoutParams = (layoutParams
                    ?: ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )).apply {
                    height = itemHeight
                }
            }
            holder.setText(R.id.tv_keyword, item.keyword)
            // A null label is shown as an empty string.
            holder.setText(R.id.tv_assistant, item.label.orEmpty())
            // Drives the selected-state look. refreshItem and onCheckKeyword call
            // notifyItemChanged to rebind a row so this flag is applied again.
            holder.itemView.isSelected = item.isSelected
        }

        init {
            // Registering cv_keyword is what routes taps and long presses to the listeners set in
            // onCreateView.
            addChildClickViewIds(R.id.cv_keyword)
            addChildLongClickViewIds(R.id.cv_keyword)
        }

        companion object {
            /**
             * Computed once, on first access, and then shared by every ItemAdapter instance.
             */
            val itemHeight by lazy {
                BaseApp.tools.scaleHeightByScreen(75)
            }
        }
    }

}
