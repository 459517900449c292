/*
 * Runs a D-pad driven browser for video items: a five-column catalog grid (rvMain) and a
 * five-column content grid (rvContent), with one of the two visible at a time and a search bar
 * that has a history popup. Clicks, load-more, search, cancel and back are forwarded to the
 * presenter. The presenter answers through the onLoad*, show* and *Failed callbacks, which fill
 * the adapters, switch grids through setRoot and clear the loading dialog. Playback is held in
 * videoManager and slides in pptViewer, and each new one replaces the last. onCreateView must run
 * before any callback that touches binding or the adapters. initSearch must run before
 * onLoadHistory, because historyPop is created there.
 */
package tw.com.fenvavik.evrotix.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.view.KeyEvent
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.LayoutInflater
import android.view.View
import android.view.View.FOCUS_DOWN
import android.view.View.FOCUS_LEFT
import android.view.View.FOCUS_RIGHT
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.constant.Constant.VideoType
import tw.com.fenvavik.evrotix.contract.VideoContract
import tw.com.fenvavik.evrotix.databinding.FragmentVideoBinding
import tw.com.fenvavik.evrotix.entity.video.IVideoItem
import tw.com.fenvavik.evrotix.manager.video.IVideoManager
import tw.com.fenvavik.evrotix.manager.video.VideoViewManager
import tw.com.fenvavik.evrotix.manager.video.YouTubeManager
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.evrotix.tools.scrollAndFocus
import tw.com.fenvavik.evrotix.widget.BaseAdapter
import tw.com.fenvavik.evrotix.widget.BaseGridLayoutManager
import tw.com.fenvavik.evrotix.widget.IImagesViewer
import tw.com.fenvavik.evrotix.widget.ImagesViewer
import tw.com.fenvavik.evrotix.widget.LoadMoreView
import tw.com.fenvavik.utilslib.extension.autoFocus
import tw.com.fenvavik.utilslib.extension.findFirstCompletelyVisibleItemPosition
import tw.com.fenvavik.utilslib.extension.findLastVisibleItemPosition
import tw.com.fenvavik.utilslib.extension.getItemPositionWithOffset
import tw.com.fenvavik.utilslib.extension.scrollToPositionOnTop
import tw.com.fenvavik.utilslib.hideKeyboard
import tw.com.fenvavik.utilslib.tools.Utils
import tw.com.fenvavik.utilslib.widget.BaseItemDecoration

/**
 * presenter is lateinit and is read by the click, load-more, cancel and back handlers, so it must
 * be assigned before any of them fire or reading it throws.
 */
class VideoFragment : BaseFragment, VideoContract.View {

    // -- presenter --

    override lateinit var presenter: VideoContract.Presenter

    // -- properties --

    val inputMethodManager by lazy {
        // Resolved on first use, which needs the fragment attached because of requireContext;
        // showKeyboard returns early if the cast yields null.
        requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    }
    lateinit var binding: FragmentVideoBinding
    private lateinit var catalogAdapter: CatalogAdapter
    private lateinit var contentAdapter: ContentAdapter
    private lateinit var historyPop: BaseListPopupWindow
    private var videoManager: IVideoManager? = null
    private var pptViewer: IImagesViewer? = null
    /**
     * Time of the last beep, with -1 meaning none yet; it is refreshed only when a beep plays, so
     * the 500 ms gate in onKeyDown is measured from the last beep, not the last key press.
     */
    private var beepTick = -1L
    /**
     * Set only by initSearch; setRoot shows the search group only when this is true and the
     * catalog grid is showing.
     */
    private var isSearchable = false

    // -- constructors --

    constructor() : super() {
        // Restores the primary key when arguments already carry one under "PrimaryKey".
        arguments?.getString("PrimaryKey")?.let {
            setPrimaryKey(it)
        }
    }

    /**
     * Keeps the key both through setPrimaryKey and as a string in arguments under "PrimaryKey",
     * the same key the no-arg constructor reads back.
     */
    constructor(primaryKey: Any) : this() {
        setPrimaryKey(primaryKey.toString())
        val bundle = arguments ?: Bundle()
        bundle.putString("PrimaryKey", primaryKey.toString())
        arguments = bundle
    }

    // -- override methods --

    override fun isFullscreen() = videoManager?.isFullScreen == true

    /**
     * Mirrors loadingDialog; the setter only shows or dismisses when the state actually changes,
     * so setting the same value twice does nothing.
     */
    override var isLoading: Boolean
        get() = loadingDialog.isShowing
        set(value) {
            val loading = loadingDialog
            if (loading.isShowing != value) {
                if (value) loading.show()
                else loading.dismiss()
            }
        }

    /**
     * Builds the binding and both grids, then sets isLoading to true so the spinner stays up until
     * the first onLoad*, onLoadSearch or failure callback clears it.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = FragmentVideoBinding.inflate(inflater).also { binding = it }.apply {
        // Sends the clicked position together with the grid's current position and offset, which
        // the presenter can later hand back as the offset for scrollAndFocus.
        catalogAdapter = CatalogAdapter().apply {
            setOnItemClickListener { _, _, position ->
                presenter.onSelectItem(position, recyclerView.getItemPositionWithOffset())
            }
        }
        // When horizontal focus search fails at a row edge, onFocusLeaveRecycler moves focus to
        // the neighbouring adapter position, so focus wraps to the next or previous row; vertical
        // failures are ignored here.
        rvMain.layoutManager = BaseGridLayoutManager(requireContext(), 5).setOnFocusSearchFailedListener { focused, direction, _ ->
            when (direction) {
                FOCUS_LEFT, FOCUS_RIGHT -> {
                    onFocusLeaveRecycler(catalogAdapter, focused, direction)
                }
                else -> Unit
            }
        }
        rvMain.addItemDecoration(BaseItemDecoration().apply {
            setHorizontalMargin(TypedValue.COMPLEX_UNIT_DIP, 18f)
            setVerticalMargin(TypedValue.COMPLEX_UNIT_DIP, 40f)
        })
        rvMain.adapter = catalogAdapter

        contentAdapter = ContentAdapter().apply {
            setOnItemClickListener { _, _, position ->
                presenter.onSelectItem(position, recyclerView.getItemPositionWithOffset())
            }
            setOnLoadMoreListener {
                presenter.onLoadMore()
            }
        }
        rvContent.layoutManager = BaseGridLayoutManager(requireContext(), 5).setOnFocusSearchFailedListener { focused, direction, next ->
            when (direction) {
                FOCUS_LEFT, FOCUS_RIGHT -> {
                    onFocusLeaveRecycler(contentAdapter, focused, direction)
                }
                // Records next only when it is an item of rvContent (adapter position of at least
                // 0); ContentAdapter's focus listener then pulls focus back onto that view the
                // first time it loses focus.
                FOCUS_DOWN -> {
                    if (next?.let { v -> rvContent.getChildAdapterPosition(v) >= 0 } == true) {
                        contentAdapter.setFailedView(next)
                    }
                }
                else -> Unit
            }
        }
        rvContent.addItemDecoration(BaseItemDecoration().apply {
            setHorizontalMargin(TypedValue.COMPLEX_UNIT_DIP, 8.75f)
            setVerticalMargin(TypedValue.COMPLEX_UNIT_DIP, 13.75f)
        })
        rvContent.adapter = contentAdapter

        // Cancelling the loading dialog, for example with back, lets the presenter abort its
        // pending work.
        loadingDialog.setOnCancelListener {
            presenter.onCancel()
        }
        isLoading = true
    }.root

    /**
     * Every key is consumed until the binding and both adapters exist. While a video is visible,
     * keys in BaseUtils' ignore set are consumed. Otherwise a key is passed on unless it would
     * push focus past an end of the grid, in which case it is swallowed and may beep.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = if (::binding.isInitialized &&
        ::catalogAdapter.isInitialized && ::contentAdapter.isInitialized) {
        if (videoManager?.isVisible() == true && BaseUtils.checkIgnoreKeys(keyCode)) {
            true
        } else if (!isFocusEnd(keyCode, event)) {
            false
        } else {
            // Held keys produce repeated events, so this gate keeps the beep to at most one per
            // 500 ms window after the last beep.
            if (Utils.checkTimeout(beepTick, 500L)) {
                beepTick = Utils.elapsedTime()
                BaseUtils.playBeep()
            }
            true
        }
    } else true

    /**
     * A visible video is hidden and released first and the key is consumed; only otherwise does
     * the presenter decide. The video completion listener also calls this method, so a finished
     * video closes the same way.
     */
    override fun onBackPressed(): Boolean {
        videoManager?.run {
            if (isVisible()) {
                setVisible(false)
                release()
                return true
            }
        }
        return presenter.onBackPressed()
    }

    /**
     * Uses ic_folder when no icon is given and makes the path line visible.
     */
    override fun onLoadTitle(title: String, icon: Drawable?) {
        val drawable = icon ?: ContextCompat.getDrawable(requireContext(), R.drawable.ic_folder)
        binding.layoutTitle.run {
            tvPath.visibility = VISIBLE
            ivIcon.setImageDrawable(drawable)
            tvTitle.text = title
        }
    }

    /**
     * Creates historyPop and wires the search field; onLoadHistory and the field's listeners use
     * historyPop, so this must run first.
     */
    override fun initSearch() {
        isSearchable = true
        binding.etSearch.let { et ->
            et.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) return@setOnFocusChangeListener
                // Deferred with post so the keyboard check runs after the focus change completes,
                // while the popup below is dismissed at once.
                et.post {
                    // keep the field focused if a shown keyboard had to be hidden
                    if (activity?.hideKeyboard() == true) {
                        et.requestFocus()
                    }
                }
                historyPop.dismiss()
            }
            // Clicking an empty field offers the history popup when it has entries; otherwise it
            // opens the keyboard.
            et.setOnClickListener {
                if (et.text.isBlank() && !historyPop.isEmpty()) historyPop.show()
                else showKeyboard()
            }
            et.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch()
                    true
                } else false
            }
            // Returns true, consuming the long click, only when there was text to clear; on a
            // blank field it returns false.
            et.setOnLongClickListener {
                et.text.isNotBlank().also { if (it) et.setText("") }
            }
        }
        binding.ivSearch.setOnClickListener {
            startSearch()
        }
        // Choosing an entry writes its text into etSearch and dismisses the popup before the
        // select listener runs. The close check then sees a focused, non-blank field, so no
        // keyboard opens, and startSearch reads the new text. Dismissing without a choice on a
        // blank field reports false and opens the keyboard.
        historyPop = BaseListPopupWindow(requireContext()).apply {
            anchorEditText = binding.etSearch
            setOnItemSelectListener { _, _ -> startSearch() }
            setOnCloseListener { selected ->
                if (!selected) this@VideoFragment.showKeyboard()
            }
        }
    }

    override fun onPathChange(path: String) {
        binding.layoutTitle.tvPath.text = path
    }

    override fun onLoadHistory(data: List<String>) {
        historyPop.setData(data)
    }

    /**
     * Switches to the catalog grid, and scroll and focus are restored only when the presenter
     * supplies an offset. The content list is emptied and load-more switched off so nothing stale
     * remains behind the catalog.
     */
    override fun onLoad(data: List<IVideoItem>, index: Int, offset: IntArray?) {
        isLoading = false
        setRoot(true)
        catalogAdapter.setList(data, offset == null)
        offset?.let {
            binding.rvMain.scrollAndFocus(it, index)
        }
        contentAdapter.setEnableLoadMore(false)
        contentAdapter.setList(listOf())
    }

    /**
     * Thumbnails arrive one by one, so only that cell is rebound.
     */
    override fun onLoadThumbnail(position: Int) {
        catalogAdapter.notifyItemChanged(position)
    }

    /**
     * With no saved offset the content grid scrolls to the top (0, 0) and focuses index; load-more
     * stays off for plain content lists.
     */
    override fun onLoadContent(
        type: VideoType, data: List<IVideoItem>, index: Int, offset: IntArray?
    ) {
        isLoading = false
        setRoot(false)
        contentAdapter.setEnableLoadMore(false)
        contentAdapter.setList(type, data)
        binding.rvContent.scrollAndFocus(offset ?: intArrayOf(0, 0), index)
    }

    override fun onLoadContentThumbnail(position: Int) {
        contentAdapter.notifyItemChanged(position)
    }

    override fun onLoadKeyword(data: List<IVideoItem>, hasNext: Boolean) {
        onLoadSearch(VideoType.KEYWORDS, data, hasNext)
    }

    /**
     * The error dialog runs presenter::onBackPressed when it is dismissed, so a failed keyword
     * lookup goes back.
     */
    override fun onKeywordFailed() {
        isLoading = false
        showDialog(R.string.video_error_keywords, presenter::onBackPressed)
    }

    /**
     * Numeric, masked input; action receives the typed text on OK and null on the cancel button or
     * when the dialog is cancelled, for example by back. The field takes focus once the dialog is
     * shown.
     */
    override fun requestPassword(action: (password: String?) -> Unit) {
        val et = EditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        }
        alertDialog = AlertDialog.Builder(requireContext()).run {
            setMessage(R.string.video_password_message)
            setView(et)
            setPositiveButton(R.string.ok) { _, _ -> action(et.text.toString()) }
            setNegativeButton(R.string.cancel) { _, _ -> action(null) }
            setOnCancelListener { action(null) }
            create()
        }
        alertDialog?.setOnShowListener { et.requestFocus() }
        alertDialog?.show()
    }

    override fun showPasswordWrong() {
        showDialog(R.string.video_error_password) {}
    }

    /**
     * Shows the search word in the path line, then loads the results as a CONTENTS list.
     */
    override fun onLoadSearch(word: String, data: List<IVideoItem>, hasNext: Boolean) {
        val path = getString(R.string.video_path_search, word)
        onPathChange(path)
        onLoadSearch(VideoType.CONTENTS, data, hasNext)
    }

    override fun onSearchFailed(word: String) {
        isLoading = false
        showDialog(R.string.video_error_search)
    }

    /**
     * A page ends paging when hasNext is false or when the page is empty. For example, hasNext
     * true with zero items still calls loadMoreEnd, so empty pages do not trigger further
     * requests. With true, BRVAH hides the end footer.
     */
    override fun onLoadMore(data: List<IVideoItem>, hasNext: Boolean) {
        val hasAppend = !data.isEmpty()
        if (hasAppend) {
            contentAdapter.addData(data)
        }
        if (hasNext && data.isNotEmpty()) {
            contentAdapter.loadMoreModule.loadMoreComplete()
        } else {
            contentAdapter.loadMoreModule.loadMoreEnd(true)
        }
    }

    override fun onLoadMoreFailed() {
        contentAdapter.loadMoreModule.loadMoreFail()
    }

    /**
     * Any previous player is released first. The type string selects the manager, and an unknown
     * type leaves videoManager null, so nothing plays but the loading dialog is still cleared. A
     * created manager observes this fragment's lifecycle, and on completion it goes through
     * onBackPressed, which hides and releases it.
     */
    override fun showVideo(videoType: String, content: String, content2: String?) {
        videoManager?.release()
        videoManager = when (videoType) {
            "video" -> VideoViewManager(this).apply {
                setSecondaryVideo(content2)
                // Returning true marks the playback error as handled after the failure dialog is
                // shown.
                setOnErrorListener { _, _ ->
                    showVideoFailed()
                    true
                }
            }
            "youtube" -> YouTubeManager(this)
            else -> null
        }?.apply {
            this@VideoFragment.lifecycle.addObserver(this)
            setVideo(content)
            setOnCompletionListener {
                this@VideoFragment.onBackPressed()
            }
            start()
        }
        isLoading = false
    }

    /**
     * With goBack set, dismissing the error dialog runs onBackPressed, which first closes a
     * visible video.
     */
    override fun showVideoFailed(goBack: Boolean) {
        isLoading = false
        showDialog(R.string.video_error_video) {
            if (goBack) onBackPressed()
        }
    }

    /**
     * Only one viewer is tracked, so an open one is dismissed before the new one replaces it.
     */
    override fun showPowerPoint(data: List<String>) {
        pptViewer?.dismiss()
        val viewer = ImagesViewer(data)
        pptViewer = viewer
        viewer.show(parentFragmentManager)
    }

    override fun showPowerPointFailed() {
        showDialog(R.string.video_error_ppt)
    }

    // -- methods --

    fun setRoot(value: Boolean) {
        // Exactly one grid is visible after this call, and isRoot reads the mode back from
        // rvMain's visibility, so this method is what decides the mode.
        binding.groupSearch.visibility = if (isSearchable && value) VISIBLE else GONE
        binding.rvMain.visibility = if (value) VISIBLE else GONE
        binding.rvContent.visibility = if (value) GONE else VISIBLE
    }

    /**
     * Moves focus one adapter position across a row edge. For example, with five columns, LEFT on
     * position 10 (the start of the third row) focuses 9, the end of the second. LEFT on position
     * 0 and RIGHT on the last item do nothing. vStart or vEnd is focusable only until the
     * adapter's onFinish runs.
     */
    fun onFocusLeaveRecycler(adapter: VideoAdapter, focused: View, direction: Int) {
        val position = adapter.recyclerView.getChildAdapterPosition(focused)
        when (direction) {
            FOCUS_LEFT -> {
                if (position - 1 < 0) return
                binding.vStart.isFocusable = true
                adapter.scrollAndFocus(position - 1) { binding.vStart.isFocusable = false }
            }
            FOCUS_RIGHT -> {
                if (position + 1 == adapter.itemCount) return
                binding.vEnd.isFocusable = true
                adapter.scrollAndFocus(position + 1) { binding.vEnd.isFocusable = false }
            }
        }
    }

    /**
     * LEFT counts as the end only on a repeated, held press with the first item focused, while
     * RIGHT counts on any press with the last item focused; onKeyDown swallows the key in these
     * cases.
     */
    fun isFocusEnd(keyCode: Int, event: KeyEvent): Boolean {
        val adapter = if (isRoot()) catalogAdapter else contentAdapter
        return when (keyCode) {
            KEYCODE_DPAD_LEFT -> event.repeatCount > 0 && adapter.isFocusedFirst()
            KEYCODE_DPAD_RIGHT -> adapter.isFocusedLast()
            else -> false
        }
    }

    fun isRoot() = binding.rvMain.visibility == VISIBLE

    /**
     * Load-more is switched on only when another page exists. A copy of data is given to the
     * adapter. When there is no next page or the first page is empty, paging is ended at once.
     */
    fun onLoadSearch(type: VideoType, data: List<IVideoItem>, hasNext: Boolean) {
        isLoading = false
        setRoot(false)
        contentAdapter.setEnableLoadMore(hasNext)
        contentAdapter.setNewInstance(type, data.toMutableList())
        if (!hasNext || data.isEmpty()) {
            contentAdapter.loadMoreModule.loadMoreEnd(true)
        }
    }

    /**
     * When BaseUtils.minSdkVersion(S) holds, the keyboard is requested for etSearch; otherwise it
     * is toggled with SHOW_FORCED.
     */
    fun showKeyboard() {
        val imm = inputMethodManager ?: return
        if (BaseUtils.minSdkVersion(Build.VERSION_CODES.S)) {
            imm.showSoftInput(binding.etSearch, 0)
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
    }

    /**
     * Does nothing when the fragment is not added. The OK button has no handler of its own, so
     * action runs from the dismiss listener however the dialog closes. Failures while building or
     * showing are printed and not rethrown.
     */
    fun showDialog(@StringRes resId: Int, action: () -> Unit = {}) {
        if (!isAdded) return
        context?.let {
            runCatching {
                alertDialog = AlertDialog.Builder(it).run {
                    setMessage(resId)
                    setPositiveButton(R.string.ok, null)
                    setOnDismissListener { _ -> action() }
                    create()
                }.autoFocus()
                alertDialog?.show()
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    /**
     * A blank or whitespace-only keyword only shows a toast; otherwise the trimmed keyword is
     * searched.
     */
    fun startSearch() {
        val keyword = binding.etSearch.text.toString()
        if (keyword.isBlank()) {
            Toast.makeText(requireContext(), R.string.video_tip_search, Toast.LENGTH_SHORT).show()
            return
        }
        // Moving focus off etSearch fires its focus listener, which dismisses the history popup
        // before the search starts.
        binding.ivSearch.requestFocus()
        requireActivity().hideKeyboard()
        presenter.onSearch(keyword.trim())
    }

    // -- inner class --

    abstract class VideoAdapter(@LayoutRes layout: Int) : BaseAdapter<IVideoItem>(layout) {

        /**
         * Must bring position on screen, focus its R.id.layoutItem view, then call onFinish, which
         * the caller uses to reset vStart or vEnd.
         */
        abstract fun scrollAndFocus(position: Int, onFinish: () -> Unit)

        /**
         * Null on an empty adapter, which also keeps isFocusedLast from asking for position -1;
         * otherwise it returns the layoutItem view only while that position is bound.
         */
        fun getViewByPosition(position: Int) = if (itemCount > 0) {
            getViewByPosition(position, R.id.layoutItem)
        } else null

        fun isFocusedFirst() = getViewByPosition(0)?.isFocused == true

        fun isFocusedLast() = getViewByPosition(itemCount - 1)?.isFocused == true

        /**
         * Runs action on the RecyclerView's queue, after work already posted there such as a
         * pending layout.
         */
        fun post(action: Runnable) {
            recyclerView.post(action)
        }
    }

    class CatalogAdapter : VideoAdapter(R.layout.item_catalog) {

        init {
            addChildClickViewIds(R.id.layoutItem)
            longClickDoNothing()
        }

        // -- override methods --

        override fun convert(holder: BaseViewHolder, item: IVideoItem) {
            holder.setImageDrawable(R.id.ivCover, item.drawable)
            holder.setText(R.id.tvName, item.name)
        }

        /**
         * The first post scrolls, and the nested post waits until the scroll has laid out the row,
         * so the target view exists when focus is requested. onFinish runs even if the view is
         * still missing.
         */
        override fun scrollAndFocus(position: Int, onFinish: () -> Unit) {
            post {
                recyclerView.scrollToPositionOnTop(position)
                post {
                    getViewByPosition(position)?.requestFocus()
                    onFinish()
                }
            }
        }
    }

    /**
     * videoType decides whether unfocused items get a mask, failedView carries the focus
     * pull-back, and load-more starts off until setEnableLoadMore turns it on.
     */
    class ContentAdapter : VideoAdapter(R.layout.item_content), LoadMoreModule {

        private var videoType = VideoType.CATALOG
        private var mLoadMoreListener: OnLoadMoreListener? = null
        private var failedView: View? = null
        /**
         * Outside catalog mode the mask covers every item except the focused one. The failedView
         * pull-back is one-shot, because failedView is cleared before focus is re-requested.
         */
        private val focusListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!isCatalog()) {
                v.findViewById<View>(R.id.ivMask).visibility = if (!hasFocus) VISIBLE else GONE
            }
            if (!hasFocus && failedView === v) {
                failedView = null
                v.post { v.requestFocus() }
            }
        }

        /**
         * Load-more starts disabled and never fires merely because a page does not fill the
         * screen.
         */
        init {
            addChildClickViewIds(R.id.layoutItem)
            longClickDoNothing()
            with(loadMoreModule) {
                isEnableLoadMore = false
                isEnableLoadMoreIfNotFullPage = false
                loadMoreView = LoadMoreView()
            }
        }

        // -- methods --

        fun isCatalog() = videoType == VideoType.CATALOG

        fun setFailedView(failedView: View?) {
            this.failedView = failedView
        }

        fun setList(type: VideoType, list: Collection<IVideoItem>?) {
            videoType = type
            super.setList(list)
        }

        fun setNewInstance(type: VideoType, list: MutableList<IVideoItem>?) {
            videoType = type
            super.setNewInstance(list)
        }

        fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
            mLoadMoreListener = listener
        }

        /**
         * The stored listener is attached only while load-more is enabled and detached when it is
         * disabled; calling with the current value changes nothing.
         */
        fun setEnableLoadMore(value: Boolean) {
            if (loadMoreModule.isEnableLoadMore == value) return
            loadMoreModule.setOnLoadMoreListener(if (value) mLoadMoreListener else null)
            loadMoreModule.isEnableLoadMore = value
        }

        // -- override methods --

        override fun convert(holder: BaseViewHolder, item: IVideoItem) {
            holder.setImageDrawable(R.id.ivCover, item.drawable)
            holder.setText(R.id.tvName, item.name)
            // The mask is hidden in catalog mode; otherwise focusListener updates it as focus
            // moves.
            holder.setGone(R.id.ivMask, isCatalog())
            holder.itemView.onFocusChangeListener = focusListener
        }

        /**
         * Picks a scroll strategy from where position sits relative to the visible range. An item
         * above the first fully visible one is scrolled to the top. An item past the last visible
         * one is scrolled using the last child's top as the offset, and only when that top is
         * positive. Any other item is focused in place.
         */
        override fun scrollAndFocus(position: Int, onFinish: () -> Unit) {
            val scrollAndFocus = {
                post {
                    getViewByPosition(position)?.requestFocus()
                    onFinish()
                }
            }
            when {
                // before the first fully visible item
                position < recyclerView.findFirstCompletelyVisibleItemPosition() -> {
                    post {
                        recyclerView.scrollToPositionOnTop(position)
                        scrollAndFocus()
                    }
                }
                // after the last visible item
                position > recyclerView.findLastVisibleItemPosition() -> {
                    val v = recyclerView.run {
                        getChildAt(childCount - 1)
                    } ?: return
                    val remain = v.top
                    if (remain > 0) {
                        post {
                            recyclerView.scrollToPositionOnTop(position, remain)
                            scrollAndFocus()
                        }
                    }
                }
                // already on screen
                else -> post { scrollAndFocus() }
            }
        }
    }

    /**
     * A modal dropdown of history strings anchored to an EditText; it reports picks and closes
     * through its two callback interfaces.
     */
    class BaseListPopupWindow(private val context: Context) : ListPopupWindow(context) {

        // -- properties --

        private var mAdapter: ArrayAdapter<String>? = null
        private var itemSelectListener: OnItemSelectListener? = null
        private var closeListener: OnCloseListener? = null

        /**
         * The getter casts the anchor to EditText, so setting another view type through
         * setAnchorView would make this property throw.
         */
        var anchorEditText: EditText?
            get() = super.getAnchorView() as EditText?
            set(value) {
                super.setAnchorView(value)
            }

        // -- init block --

        init {
            isModal = true
            setOnItemClickListener { _, _, position, _ -> onItemClick(position) }
            setOnDismissListener { onDismiss() }
        }

        /**
         * The text is written and the popup dismissed before the select listener runs, so the
         * close callback and the listener both see the new text.
         */
        fun onItemClick(position: Int) {
            val text = mAdapter?.getItem(position).orEmpty()
            anchorEditText?.setText(text)
            dismiss()
            itemSelectListener?.onItemSelect(position, text)
        }

        private fun onDismiss() {
            val et = anchorEditText
            // Reports false when there is no anchor; otherwise true only if the anchor still has
            // focus and holds non-blank text.
            closeListener?.onClose(et?.let { it.hasFocus() && it.text.isNotBlank() } ?: false)
        }

        // -- methods --

        fun setData(data: List<String>) {
            // Each call replaces the adapter with a new one built on the given list.
            mAdapter = ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, data)
            super.setAdapter(mAdapter)
        }

        fun setOnItemSelectListener(listener: OnItemSelectListener?) {
            itemSelectListener = listener
        }

        fun setOnCloseListener(listener: OnCloseListener?) {
            closeListener = listener
        }

        /**
         * True both before setData is first called and when the list is empty.
         */
        fun isEmpty() = mAdapter?.isEmpty != false

        // -- interface --

        fun interface OnItemSelectListener {

            fun onItemSelect(position: Int, text: String)
        }

        fun interface OnCloseListener {

            // selected: the anchor still has focus and holds non-blank text
            fun onClose(selected: Boolean)
        }
    }
}
