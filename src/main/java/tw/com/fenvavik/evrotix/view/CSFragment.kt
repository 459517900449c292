/*
 * Drives a customer-service screen with a main list of strings, a sub list, a QR image, a
 * remote-launch card and optional video playback. Taps on these views go to the presenter through
 * onSelectMain, onSelectSub, onSelectQr, onSelectRemote and onSelectDownload. The presenter
 * answers through the CSContract.View callbacks, such as onMainLoad, onSubLoad, onQrChange and
 * showVideo. The loading dialog opened in onCreateView stays up until the main list arrives or a
 * message is shown. The current videoManager is shared state: showVideo replaces it, and onKeyDown
 * and onBackPressed consult it.
 */
package tw.com.fenvavik.evrotix.view

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.constant.QrError
import tw.com.fenvavik.evrotix.contract.CSContract
import tw.com.fenvavik.evrotix.databinding.FragmentCustomerServiceBinding
import tw.com.fenvavik.evrotix.listener.BaseOnFocusChangeListener
import tw.com.fenvavik.evrotix.manager.video.IVideoManager
import tw.com.fenvavik.evrotix.manager.video.VideoViewManager
import tw.com.fenvavik.evrotix.manager.video.YouTubeManager
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.evrotix.tools.startGif
import tw.com.fenvavik.evrotix.tools.stopGif
import tw.com.fenvavik.evrotix.widget.BaseAdapter
import tw.com.fenvavik.evrotix.widget.ImageFlipperDialog
import tw.com.fenvavik.utilslib.base.BaseLinearLayoutManager
import tw.com.fenvavik.utilslib.extension.autoFocus
import tw.com.fenvavik.utilslib.tools.LogUtils
import tw.com.fenvavik.utilslib.widget.BaseItemDecoration

class CSFragment : AbsDownloadFragment(), CSContract.View, BaseOnFocusChangeListener, View.OnClickListener {

    private val TAG = CSFragment::class.java.simpleName

    lateinit var binding: FragmentCustomerServiceBinding
    override lateinit var presenter: CSContract.Presenter

    private lateinit var mainAdapter: ListAdapter
    private lateinit var subAdapter: ListAdapter

    private var videoManager: IVideoManager? = null
    private var imageDialog: ImageFlipperDialog? = null

    /**
     * Reports fullscreen only while a video manager exists and says so, and false before any video
     * has been shown.
     */
    override fun isFullscreen(): Boolean = videoManager?.isFullScreen ?: false

    override fun getPackageManager(): PackageManager = requireContext().packageManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCustomerServiceBinding.inflate(inflater)

        binding.layoutTitle.ivIcon.run { setImageResource(R.drawable.ic_remote) }
        binding.layoutTitle.tvTitle.run { setText(R.string.home_help_cs) }

        binding.ivQr.run {
            setOnClickListener(this@CSFragment)
            onFocusChangeListener = this@CSFragment
        }
        binding.cvRemote.run {
            setOnClickListener(this@CSFragment)
            onFocusChangeListener = this@CSFragment
        }

        // A tap reaches the presenter only when it differs from the current selection, and
        // selectPosition is set before the call. For example, with 0 selected, tapping 2 sets
        // selectPosition to 2 and calls onSelectMain(2), while tapping 2 again does nothing.
        mainAdapter = ListAdapter().apply {
            setOnItemChildClickListener { _, _, i ->
                if (selectPosition != i)
                    presenter.onSelectMain(i.apply { selectPosition = this })
            }
        }
        binding.rvMain.run {
            layoutManager = BaseLinearLayoutManager(requireContext())
            addItemDecoration(BaseItemDecoration().apply {
                setHorizontalMargin(TypedValue.COMPLEX_UNIT_DIP, 12.5f)
                setVerticalMargin(TypedValue.COMPLEX_UNIT_DIP, 10f)
            })
            adapter = mainAdapter
        }

        // The sub adapter is built with isSub true, so its selection never changes and every tap,
        // repeated or not, goes to onSelectSub.
        subAdapter = ListAdapter(true).apply {
            setOnItemChildClickListener { _, _, i ->
                presenter.onSelectSub(i)
            }
        }
        binding.rvSub.run {
            layoutManager = BaseLinearLayoutManager(requireContext())
            addItemDecoration(BaseItemDecoration().apply {
                setHorizontalMargin(TypedValue.COMPLEX_UNIT_DIP, 25f)
                setVerticalMargin(TypedValue.COMPLEX_UNIT_DIP, 10f)
            })
            adapter = subAdapter
        }

        // Dismissed later by onMainLoad or showMessage.
        loadingDialog.show()

        return binding.root
    }

    /**
     * Keys are filtered only while a visible video manager exists, with the result coming from
     * BaseUtils.checkIgnoreKeys. Otherwise it returns false so the key passes on.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = videoManager?.takeIf { it.isVisible() }?.let { vm ->
        BaseUtils.checkIgnoreKeys(keyCode)
    } ?: false

    /**
     * A visible video is hidden, paused and the event consumed. With no video or a hidden one it
     * returns false, so normal back handling goes on. It is also reused as the completion listener
     * in showVideo.
     */
    override fun onBackPressed(): Boolean = videoManager?.takeIf { it.isVisible() }?.let { vm ->
        vm.setVisible(false)
        vm.pause()
        true
    } ?: false

    override fun onClick(v: View) {
        when (v) {
            binding.ivQr -> presenter.onSelectQr()
            binding.cvRemote -> presenter.onSelectRemote()
        }
    }

    override fun onMainLoad(data: List<String>) {
        // The first main list ends the initial loading state.
        dismissLoadingDialog()
        mainAdapter.setList(data, true)
    }

    override fun onSubLoad(data: List<String>) {
        subAdapter.setList(data)
        // Each new sub list starts scrolled to its first item.
        binding.rvSub.scrollToPosition(0)
    }

    override fun onQrChange(bmp: Bitmap) {
        binding.ivQr.apply {
            stopGif(this!!)
            setImageBitmap(bmp)
        }
    }

    override fun onQrFailed(error: QrError.Error?) {
        binding.ivQr.apply {
            stopGif(this)
            // Stops before requireContext when the fragment is not attached, since requireContext
            // would throw then.
            if (!isAdded) return
            // Maps each error to a placeholder image. A null or unlisted error leaves drawable
            // null, which clears the view.
            val drawable = when (error) {
                QrError.Error.LOADING -> R.drawable.loading_img
                QrError.Error.GENERATE -> R.drawable.loading_error
                QrError.Error.NETWORK -> R.drawable.loading_nofile
                else -> null
            }?.let { BaseUtils.getDrawable(requireContext(), it) }
            setImageDrawable(drawable?.run { startGif(this) })
        }
    }

    override fun onMessageChange(msg: String?) {
        binding.tvMessage.setText(msg ?: getString(R.string.dialog_error_unknown))
    }

    override fun showVideo(videoType: String, content: String) {
        // The previous player is released before a new one is chosen. An unknown type leaves
        // videoManager null, so back and key handling fall back to their defaults.
        videoManager?.release()
        try {
            videoManager = when (videoType) {
                "video" -> VideoViewManager(this)
                "youtube" -> YouTubeManager(this)
                else -> null
            }?.let { vm ->
                lifecycle.addObserver(vm)
                vm.setVideo(content)
                // When playback ends, the player is hidden and paused just as a back press would
                // do.
                vm.setOnCompletionListener {
                    onBackPressed()
                }
                vm.start()
                vm
            }
        } catch (e: Exception) {
            // Failures are logged and not rethrown.
            LogUtils.w(TAG, "showVideo($videoType, $content) failed, e: $e")
        }
    }

    override fun showQrCode(bmp: Bitmap) {
        // Any earlier QR dialog is dismissed so only one is shown, and allowing state loss avoids
        // an exception after state is saved.
        imageDialog?.dismissAllowingStateLoss()
        ImageFlipperDialog().apply {
            setImageBitmaps(listOf(bmp))
            show(this@CSFragment.parentFragmentManager, null)
        }.let {
            imageDialog = it
        }
    }

    override fun launchRemote(packageName: String) {
        // When the package manager returns no launch intent for the package, nothing is started
        // and no error is shown.
        getPackageManager().getLaunchIntentForPackage(packageName)?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)?.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)?.let {
            startActivity(it)
        }
    }

    override fun showConfirmDownload(label: String) {
        AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.cs_confirm_download, label))
                .setPositiveButton(R.string.choice_yes) { _, _ -> presenter.onSelectDownload() }
                .setNegativeButton(R.string.choose_no, null)
                .create()
                .autoFocus()
                .let {
                    // Kept in alertDialog so it can be reached after this method returns.
                    alertDialog = it
                    alertDialog?.show()
                }
    }

    override fun showConnectError() {
        // A connection error sets the network placeholder on the QR view and also shows a message.
        onQrFailed(QrError.Error.NETWORK)
        showMessage(R.string.dialog_error_network)
    }

    override fun showRemoteError(noRemote: Boolean) {
        showMessage(if (noRemote) R.string.cs_error_no_remote else R.string.cs_error_install_remote)
    }

    override fun showNoVideo() {
        showMessage(R.string.app_no_video)
    }

    override fun onDownloadFailed(msg: String) {
        showMessage(R.string.dialog_error_network)
    }

    override fun showMessage(message: String) {
        // Every message path ends the loading state first.
        dismissLoadingDialog()
        super.showMessage(message)
    }

    /**
     * Serves both lists, where isSub picks which child view shows the text and turns off selection
     * tracking.
     */
    class ListAdapter(val isSub: Boolean = false) : BaseAdapter<String>(R.layout.listview_item) {

        companion object {
            /**
             * Computed once on first use and shared by all rows of both adapters.
             */
            val itemHeight: Int by lazy { BaseApp.tools.scaleHeightByScreen(75) }
        }

        var selectPosition = 0
            set(value) {
                // Only the main list tracks selection, and rebinding the old and new rows moves
                // the highlight. For example, changing 1 to 3 notifies rows 1 and 3. In a sub
                // adapter the assignment is ignored and the field stays 0.
                if (!isSub && value != field) {
                    val origin = field
                    field = value
                    notifyItemChanged(origin)
                    notifyItemChanged(value)
                }
            }

        init {
            addChildClickViewIds(R.id.cvItem)
            longClickDoNothing()
        }

        @Suppress("NestedBlockDepth")
        override fun convert(holder: BaseViewHolder, item: String) {
            // Main rows show text in vType and hide vHollow, and sub rows do the reverse.
            val visibleId = if (isSub) R.id.vHollow else R.id.vType
            val invisibleId = if (isSub) R.id.vType else R.id.vHollow
            holder.setVisible(visibleId, true)
            holder.setText(visibleId, item)
            holder.setGone(invisibleId, true)

            val itemHeight = itemHeight
            holder.itemView.apply {
                (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)).let {
                    it.height = itemHeight
                    layoutParams = it
                }
            }

            if (!isSub) {
                // Highlights only the row whose position matches selectPosition, so each rebind
                // clears or sets the selected state.
                holder.itemView.isSelected = holder.layoutPosition == selectPosition
            }
        }
    }
}
