/*
 * Runs a home screen made of a video area, a logo, a flipping ad panel, a bulletin and nine app
 * cards, with a presenter supplying the content and handling user actions. The presenter pushes
 * content in through the view callbacks, and each of them returns early until the view binding has
 * been inflated. Clicks, long clicks, number keys and fragment results are passed back to the
 * presenter. The video manager is reused or replaced according to the requested type and list. The
 * chosen fullscreen mode and the id of the last clicked view are kept in fields, so they outlive a
 * manager swap and a pause.
 */
package tw.com.fenvavik.evrotix.view

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.fragment.app.setFragmentResultListener
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.contract.HomeContract
import tw.com.fenvavik.evrotix.databinding.FragmentHomeBinding
import tw.com.fenvavik.evrotix.databinding.ItemHomeAppBinding
import tw.com.fenvavik.evrotix.listener.BaseOnFocusChangeListener
import tw.com.fenvavik.evrotix.manager.video.IVideoManager
import tw.com.fenvavik.evrotix.manager.video.VideoViewManager
import tw.com.fenvavik.evrotix.manager.video.YouTubeManager
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.evrotix.tools.addDrawable
import tw.com.fenvavik.evrotix.tools.startGif
import tw.com.fenvavik.evrotix.tools.stopGif
import tw.com.fenvavik.utilslib.extension.autoFocus

class HomeFragment: AbsDownloadFragment(), HomeContract.View, BaseOnFocusChangeListener, View.OnClickListener, View.OnLongClickListener {

    companion object {
        @JvmStatic
        private val TAG = HomeFragment::class.java.simpleName
    }

    lateinit var binding: FragmentHomeBinding
    override lateinit var presenter: HomeContract.Presenter

    /**
     * The nine cards, in the same order that getAppBinding uses; a card's position here is the
     * index passed to the presenter.
     */
    private lateinit var appViews: Array<CardView>

    private var videoManager: IVideoManager? = null
    private val defFullscreenMode = IVideoManager.FullscreenMode.PARENT
    /**
     * Survives manager replacement because each new manager takes this value before it starts;
     * long clicks on the video area toggle it.
     */
    private var mFullscreenMode = defFullscreenMode
    /**
     * Id of the last clicked view, used to restore focus in onResume; 0 until a click happens.
     */
    private var lastId = 0

    override val packageManager: PackageManager
        get() = requireContext().packageManager

    override fun getAdChild(): Int = binding.vfAd.displayedChild

    override fun isFullscreen(): Boolean = videoManager?.isFullScreen ?: false

    /**
     * A manager is kept only if its video list matches data element by element and its kind
     * matches type: "video" needs a VideoViewManager with autoSeek true, "stream" needs one with
     * autoSeek false, and "youtube" needs a YouTubeManager. For example, a VideoViewManager with
     * autoSeek true and videos ["a"], given ("stream", ["a"]), fails because true != false, so it
     * is released and rebuilt.
     */
    override fun onVideoChange(type: String, data: List<String>) {
        if (!::binding.isInitialized) return
        val reuseManager = videoManager?.run {
            if (videos?.toTypedArray().contentEquals(data.toTypedArray())) {
                when (type) {
                    "stream", "video" -> this is VideoViewManager && autoSeek == (type != "stream")
                    "youtube" -> this is YouTubeManager
                    else -> false
                }
            } else
                false
        } ?: false
        // A reused manager is only restarted when it is not playing, so a running video is not
        // interrupted.
        if (reuseManager) {
            videoManager?.let { vm ->
                if (!vm.isPlaying)
                    vm.start()
            }
            return
        }
        // The old manager is released first; an unknown type leaves videoManager null.
        videoManager?.release()
        videoManager = when (type) {
            "stream", "video" -> {
                VideoViewManager(this, binding.layoutVideo).apply {
                    setOnStartLoadingListener {
                        binding.ivVideoError.visibility = View.GONE
                    }
                    setOnErrorListener(object : VideoViewManager.SimpleErrorListener {
                        override fun onError() {
                            binding.ivVideoError.visibility = View.VISIBLE
                        }
                    })
                    // This must agree with the autoSeek test in the reuse check, or a matching
                    // request would rebuild the manager every time.
                    autoSeek = type != "stream"
                    errorSuspend = 5000
                }
            }
            "youtube" -> YouTubeManager(this, binding.layoutVideo)
            else -> null
        }?.also {
            // The mode and loop setting are applied before setVideos and start, so playback begins
            // with the user's current fullscreen choice.
            viewLifecycleOwner.lifecycle.addObserver(it)
            it.fullscreenMode = mFullscreenMode
            it.playMode = IVideoManager.PlayMode.LOOPING
            it.setVideos(data)
            it.start()
        }
    }

    override fun setReloading(value: Boolean) {
        // Returns when the bar already shows the requested state. Showing is immediate, while
        // hiding is delayed by 500 ms, and any pending hide is cancelled before either branch.
        if ((binding.pbReload.visibility == View.VISIBLE) == value)
            return
        handler.removeCallbacks(dismissReloadRun)
        if (value)
            binding.pbReload.visibility = View.VISIBLE
        else
            handler.postDelayed(dismissReloadRun, 500L)
    }

    /**
     * Lazy so that one Runnable instance exists; removeCallbacks only cancels the exact instance
     * that was posted.
     */
    val dismissReloadRun by lazy { Runnable { binding.pbReload.visibility = View.GONE } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A "refresh" result makes the presenter reload apps, and a "Home" result requests a full
        // reload.
        setFragmentResultListener("refresh") { _, _ -> presenter.onAppChanged() }
        setFragmentResultListener("Home") { _, _ -> presenter.onRequestReload() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentHomeBinding.inflate(inflater).also { binding ->
            appViews = arrayOf(
                    binding.itemApp1.root,
                    binding.itemApp2.root,
                    binding.itemApp3.root,
                    binding.itemApp4.root,
                    binding.itemApp5.root,
                    binding.itemApp6.root,
                    binding.itemApp7.root,
                    binding.itemApp8.root,
                    binding.itemApp9.root
            )
        }
        // After a menu state change, focus returns to the video area only when isMenuHidden and
        // isFocused both hold.
        menuController?.let { menuController ->
            with (menuController) {
                setOnStateChangeListener {
                    if (!isMenuHidden || !isFocused)
                        return@setOnStateChangeListener
                    binding.layoutVideo.requestFocus()
                }
            }
        }
        initFocusChangeListener()
        initClickListener()
        // Each card is labelled 1 to 9, matching the number keys handled in onKeyUp.
        for (index in appViews.indices) {
            val itemBinding = getAppBinding(index) ?: continue
            itemBinding.tvTag.text = "${index + 1}"
        }
        return binding.root
    }

    /**
     * Focus goes back to the last clicked view, or to the video area if no view has that id; the
     * request is posted to run after the work already queued on the handler.
     */
    override fun onResume() {
        super.onResume()
        (binding.root.findViewById<View>(lastId) ?: binding.layoutVideo).let { view ->
            handler.post { view.requestFocus() }
        }
        resumeAd()
    }

    /**
     * The ad views are removed here, so resumeAd has nothing to flip until the next onAdChange
     * refills the panel.
     */
    override fun onStop() {
        binding.vfAd.apply {
            stopFlipping()
            removeAllViews()
        }
        super.onStop()
    }

    override fun onDestroy() {
        lastId = 0
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While the video is fullscreen, BaseUtils.checkIgnoreKeys decides the result; otherwise
        // the base class handles the key.
        return videoManager?.takeIf { it.isFullScreen }?.let {
            BaseUtils.checkIgnoreKeys(keyCode)
        } ?: super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int): Boolean {
        if (!isAdded)
            return false
        // KEYCODE_1 to KEYCODE_9 become the numbers 1 to 9, e.g. KEYCODE_5 - KEYCODE_0 = 5; this
        // number is 1-based, unlike the 0-based card index given to onSelectApp.
        return when (keyCode) {
            in KeyEvent.KEYCODE_1..KeyEvent.KEYCODE_9 -> {
                presenter.onSelectNumber(keyCode - KeyEvent.KEYCODE_0)
                true
            }
            else -> false
        }
    }

    /**
     * Back leaves fullscreen first and consumes the key; otherwise it returns false so the caller
     * handles it.
     */
    override fun onBackPressed(): Boolean =
            videoManager?.takeIf { it.isFullScreen }?.let {
                it.isFullScreen = false
                onFullscreenOff()
                true
            } ?: false

    override fun onFocusEnd(direction: Int): Boolean = presenter.onFocusEnd(direction)

    fun initFocusChangeListener() {
        with(binding) {
            super.initOnFocusChangeListener(
                    ivCustomLogo,
                    vfAd,
                    layoutBulletin,
                    *appViews
            )
        }
    }

    /**
     * Focus zoom per view: the video area stays at 1.00, and views not listed here use the
     * normal_scale dimension.
     */
    override fun getScaleValue(v: View): Float =
            when {
                v == binding.ivCustomLogo || v == binding.vfAd      -> 1.08f
                v == binding.layoutBulletin                         -> 1.05f
                v == binding.layoutVideo                            -> 1.00f
                appViews.contains(v)                           -> 1.15f
                else                                                -> resources.getDimension(R.dimen.normal_scale)
            }

    private fun initClickListener() {
        with(binding) {
            layoutVideo.setOnClickListener(this@HomeFragment)
            layoutVideo.setOnLongClickListener(this@HomeFragment)

            ivCustomLogo.setOnClickListener(this@HomeFragment)

            vfAd.setOnClickListener(this@HomeFragment)

            layoutBulletin.setOnClickListener(this@HomeFragment)

            for (v in appViews) {
                v.setOnClickListener(this@HomeFragment)
                v.setOnLongClickListener(this@HomeFragment)
            }
        }
    }

    override fun onClick(v: View) {
        when {
            v == binding.ivCustomLogo                                                       -> presenter.onSelectLogo()
            v == binding.vfAd                                                               -> {
                // Flipping is stopped before the child is read, so the reported index is the ad
                // the user saw.
                binding.vfAd.stopFlipping()
                presenter.onSelectAd(getAdChild())
            }
            v == binding.layoutVideo                                                        -> videoManager?.let {
                when {
                    // A video in error is restarted instead of going fullscreen, and the return
                    // skips the lastId update.
                    it is VideoViewManager && it.isError -> {
                        it.start()
                        return
                    }
                    else -> it.isFullScreen = true
                }
            }
            v == binding.layoutBulletin                                                     -> presenter.onSelectBulletin()
            appViews.contains(v)                                                            -> presenter.onSelectApp(appViews.indexOf(v))
        }
        // Recorded for every clicked view, including ones that match no branch.
        lastId = v.id
    }

    override fun onLongClick(v: View): Boolean {
        var res = false
        when {
            v == binding.layoutVideo                                                        -> {
                // Toggles between SIZE and PARENT; e.g. PARENT becomes SIZE, and
                // layoutVideo.isSelected turns true because SIZE differs from the default.
                mFullscreenMode = if (mFullscreenMode == IVideoManager.FullscreenMode.SIZE)
                    IVideoManager.FullscreenMode.PARENT
                else
                    IVideoManager.FullscreenMode.SIZE
                videoManager?.fullscreenMode = mFullscreenMode
                binding.layoutVideo.isSelected = mFullscreenMode != defFullscreenMode
                res = true
            }
            appViews.contains(v)    -> {
                presenter.onLongClickApp(appViews.indexOf(v))
                res = true
            }
        }
        return res
    }

    override fun onLogoChange(drawable: Drawable?) {
        if (!::binding.isInitialized) return
        with (binding.ivCustomLogo) {
            // The old animation is stopped before the new drawable replaces it; a null drawable
            // clears the logo.
            stopGif()
            drawable?.startGif()
            setImageDrawable(drawable)
        }
    }

    override fun onAdChange(data: List<Drawable?>, index: Int) {
        if (!::binding.isInitialized) return
        with (binding.vfAd) {
            if (isFlipping) {
                stopFlipping()
            }
            // The old ads go also when a click has already stopped the flipping.
            removeAllViews()
            for (drawable in data)
                addDrawable(drawable)
            // The shown child is set after the new views exist; flipping starts only if at least
            // one ad was added.
            displayedChild = index
            if (childCount > 0)
                startFlipping()
        }
    }

    override fun onHotkeysLoad(index: Int, drawable: Drawable?) {
        if (!::binding.isInitialized) return
        // Indices outside 0 to 8 are ignored. The background group is shown only when there is no
        // icon.
        with (getAppBinding(index) ?: return) {
            ivApp.setImageDrawable(drawable)
            groupBackground.visibility = if (drawable == null) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onBulletinChange(title: String?, content: String?, isRead: Boolean) {
        if (!::binding.isInitialized) return
        with (binding) {
            tvBulletinTitle.text = title ?: ""
            tvBulletinMessage.text = content ?: ""
            ivBulletin.setImageResource(
                    if (isRead)
                        R.mipmap.ic_bulletin_read
                    else
                        R.mipmap.ic_bulletin_unread
            )
        }
    }

    override fun onAdLoad(index: Int, drawable: Drawable) {
        if (!::binding.isInitialized) return
        (binding.vfAd.getChildAt(index) as ImageView?)?.setImageDrawable(drawable)
    }

    override fun resumeAd() {
        binding.vfAd.takeIf { it.childCount > 0 }?.startFlipping()
    }

    override fun requestDownload(label: String, index: Int) {
        // Playback pauses before the isAdded check, so the video stays paused even if no dialog
        // can be shown.
        videoManager?.pause()
        if (!isAdded)
            return
        val message = getString(R.string.home_download_fw, label)
        // Yes shows the loading dialog and starts the download; No resumes the video.
        showMessage(message) { download ->
            if (download) {
                loadingDialog.show()
                presenter.onDownload(index)
            }
            else
                videoManager?.start()
        }
    }

    /**
     * Must follow the same order as appViews, since both are addressed by the same index.
     */
    fun getAppBinding(index: Int): ItemHomeAppBinding? =
            when (index) {
                0 -> binding.itemApp1
                1 -> binding.itemApp2
                2 -> binding.itemApp3
                3 -> binding.itemApp4
                4 -> binding.itemApp5
                5 -> binding.itemApp6
                6 -> binding.itemApp7
                7 -> binding.itemApp8
                8 -> binding.itemApp9
                else -> null
            }

    fun showMessage(msg: String, onClick: (ok: Boolean) -> Unit) {
        AlertDialog.Builder(requireContext())
                .setMessage(msg)
                .setPositiveButton(R.string.home_yes) { _, _ -> onClick(true) }
                .setNegativeButton(R.string.home_no) { _, _ -> onClick(false) }
                .create().autoFocus().apply {
                    // Kept in alertDialog before show so other code can reach the open dialog.
                    alertDialog = this
                }.show()
    }
}
