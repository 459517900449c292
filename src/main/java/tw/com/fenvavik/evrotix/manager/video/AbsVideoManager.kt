/*
 * Places a player view either inline over a content container or fullscreen on the activity's root
 * content view, and steps through a list of video URLs. Subclasses supply videoView, loadVideo,
 * playVideo and pauseVideo, and this class decides when to call them. onCreate attaches the view
 * according to fullscreenMode, and then start, pause, setVideos and completion callbacks drive
 * playback. Changing fullscreenMode tears the view down and rebuilds it through onCreate, while
 * toggling isFullScreen only re-parents or resizes it. onDestroy detaches the view and clears the
 * list and position.
 */
package tw.com.fenvavik.evrotix.manager.video

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import tw.com.fenvavik.evrotix.listener.BaseOnLayoutChangeListener
import tw.com.fenvavik.evrotix.manager.video.IVideoManager.FullscreenMode
import tw.com.fenvavik.evrotix.manager.video.IVideoManager.PlayMode
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.utilslib.extension.removeParent
import tw.com.fenvavik.utilslib.extension.reset

abstract class AbsVideoManager(val activity: Activity, val owner: LifecycleOwner, val contentView: ViewGroup?) : AbsPlayerOwner(),
    IVideoManager {

    /**
     * Uses the fragment's view lifecycle owner, so lifecycleScope follows the fragment's view
     * rather than the fragment itself.
     */
    constructor(fragment: Fragment, container: ViewGroup?) : this(
        fragment.requireActivity(),
        fragment.viewLifecycleOwner,
        container
    )

    val lifecycleScope: LifecycleCoroutineScope
        get() = owner.lifecycleScope

    open var videoPosition = 0
    /**
     * A different value pauses playback, rebuilds the view placement and resumes through
     * onFullscreenModeChange, while the same value does nothing.
     */
    override var fullscreenMode = FullscreenMode.SIZE
        set(value) {
            if (field == value) return
            field = value

            onFullscreenModeChange()
        }
    final override var isFullScreen = false
        set(value) {
            if (field == value) return
            // Without a contentView there is nowhere inline to go, so a request to leave
            // fullscreen is ignored.
            if (this.contentView == null && !value) return
            field = value

            onFullscreenChange()
        }

    init {
        // A null container forces fullscreen from construction onward.
        if (contentView == null) {
            isFullScreen = true
        }
    }

    override var autoSeek = true
    open var playMode = PlayMode.NORMAL
    override val videos = mutableListOf<String>()

    private var isCreated = false
    var isPause = false
    private var isInitChangeListener = false
    private var completionListener: IVideoManager.OnCompletionListener? = null

    /**
     * Fullscreen layout params for SIZE mode, created once on first use and reused afterwards.
     */
    val rootLayoutParams by lazy {
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
    }

    abstract val videoView: View

    val layoutChangeListener: BaseOnLayoutChangeListener by lazy {
        object :
            BaseOnLayoutChangeListener {
            override fun onLayoutChange(v: View, sizeChange: Boolean) {
                // Recentres the video over contentView only when inline and resized. For example,
                // content 400 wide and video 300 wide gives an x offset of 50 from the content's
                // left within the root the video is placed in.
                if (isFullScreen || !sizeChange) return

                val lightViewPos = IntArray(2)
                val lightViewLocation = floatArrayOf(0f, 0f)

                contentView?.run {
                    // Screen coordinates are made relative to rootContent, because in SIZE mode
                    // the view is added to rootContent and x and y are offsets inside it.
                    getLocationOnScreen(lightViewPos)
                    val rootPos = IntArray(2).also { rootContent.getLocationOnScreen(it) }
                    lightViewPos[0] -= rootPos[0]
                    lightViewPos[1] -= rootPos[1]

                    lightViewLocation[0] = (width - v.width) / 2f
                    lightViewLocation[1] = (height - v.height) / 2f
                }

                with(v) {
                    x = lightViewPos[0] + lightViewLocation[0]
                    y = lightViewPos[1] + lightViewLocation[1]
                }
            }
        }
    }

    val contentChangeListener: BaseOnLayoutChangeListener by lazy {
        object : BaseOnLayoutChangeListener {
            override fun onLayoutChange(v: View, sizeChange: Boolean) {
                // Waits until the container has a real size. When the first measurement arrives,
                // it attaches the view to rootContent if onCreate deferred that step, then resizes
                // it.
                if (v.measuredWidth == 0 || !sizeChange) return

                if (videoView.parent == null) {
                    add2Group(rootContent)
                }

                fullscreenByView()
            }
        }
    }

    val rootContent: ViewGroup
        get() = activity.findViewById(android.R.id.content)

    /**
     * 下一個播放位置
     */
    open fun getNextPosition(): Int {
        // NORMAL returns -1 after the last video, and LOOPING wraps to 0. For example, with 3
        // videos at position 2, NORMAL gives -1 and LOOPING gives 0.
        return when (playMode) {
            PlayMode.NORMAL -> {
                val position = videoPosition + 1

                if (position < videos.size) position else -1
            }

            PlayMode.LOOPING -> {
                val position = videoPosition + 1

                if (position < videos.size) position else 0
            }

            PlayMode.RANDOM -> {
                var position: Int
                val indexes = videos.indices

                do {
                    position = indexes.random()
                } while (indexes.count() > 1 && position == currentPosition)

                position
            }
        }
    }

    override fun isVisible() = videoView.visibility == View.VISIBLE

    override fun setVisible(value: Boolean) {
        videoView.visibility = if (value) View.VISIBLE else View.GONE
    }

    open val currentVideo: String?
        get() = videos.getOrNull(videoPosition)

    override fun onCreate() {
        // Reset here so that releaseView only removes the listeners that the current mode actually
        // registered.
        isInitChangeListener = false
        when (fullscreenMode) {
            FullscreenMode.PARENT -> {
                add2Group(contentView ?: rootContent)
            }

            FullscreenMode.SIZE -> {
                isInitChangeListener = true

                // A null contentView makes this comparison true, so a fullscreen-only manager
                // attaches at once. A container measured at 0 width defers attachment to
                // contentChangeListener.
                if (contentView?.measuredWidth != 0) {
                    add2Group(rootContent)
                    fullscreenByView()
                }

                videoView.addOnLayoutChangeListener(layoutChangeListener)
                contentView?.addOnLayoutChangeListener(contentChangeListener)
            }

            else -> {

            }
        }

        isCreated = true
    }

    override fun onResume() {
        // Resumes only when there is something to play.
        if (videos.size > 0) start()
    }

    override fun onPause() {
        pause()
    }

    override fun onDestroy() {
        releaseView()
        videos.clear()

        videoPosition = 0
    }

    /**
     * 開始後會自動使用隨機或正序，將網址做播放
     */
    override fun start() {
        // Cleared before the early return so that a later onPrepared still starts playback.
        isPause = false

        if (videos.isEmpty() || isPlaying) return

        playVideo()
    }

    override fun pause() {
        // Set even when nothing is playing, so a video that finishes preparing afterwards stays
        // paused.
        isPause = true

        if (!isPlaying) return

        pauseVideo()
    }

    /**
     * 讀取後播放
     */
    @Suppress("unused")
    open fun setVideo(value: String) {
        setVideos(listOf(value))
    }

    override fun setVideos(items: List<String>) {
        pauseVideo()

        // RANDOM starts at a random index, or at 0 for an empty list.
        videoPosition = when (playMode) {
            PlayMode.NORMAL, PlayMode.LOOPING -> 0
            PlayMode.RANDOM -> items.indices.randomOrNull() ?: 0
        }

        videos.reset(items)
        // Reset so that the first second of the new video reaches onCurrentSecond instead of being
        // skipped as a repeat.
        lastSec = -1

        // Nothing is loaded for an empty list, because currentVideo is then null.
        currentVideo?.let(this::loadVideo)
    }

    open fun setOnCompletionListener(listener: IVideoManager.OnCompletionListener?) {
        completionListener = listener
    }

    fun releaseView() {
        videoView.removeParent()
        // Offsets left by inline centring are cleared, so a re-attached view starts at its
        // parent's origin.
        videoView.x = 0f
        videoView.y = 0f

        // Listeners are registered only in SIZE mode, as flagged by onCreate.
        if (!this.isInitChangeListener) return

        videoView.removeOnLayoutChangeListener(layoutChangeListener)
        contentView?.removeOnLayoutChangeListener(contentChangeListener)
    }

    open fun add2Group(group: ViewGroup) {
        group.addView(videoView, BaseUtils.LP_MM)
    }

    open fun onPrepared() {
        // Playback starts on prepare only when the latest call was start rather than pause.
        if (!isPause) playVideo()
    }

    open fun onCompletion() {
        onCompletion(currentVideo)

        playNextVideo()
    }

    /**
     * A negative next position ends the list. The index rewinds to 0 and the completion listener
     * is told, without loading or playing anything.
     */
    open fun playNextVideo() {
        videoPosition = getNextPosition()

        if (videoPosition < 0) {
            videoPosition = 0
            completionListener?.onCompletion()

            return
        }

        currentVideo?.let(this::loadVideo)

        playVideo()
    }

    open fun onFullscreenModeChange() {
        // Rebuilds placement from scratch for the new mode: it detaches the view, re-runs
        // onCreate, then plays.
        pauseVideo()

        releaseView()
        onCreate()

        playVideo()
    }

    open fun onFullscreenChange() {
        // Before onCreate, or while the view is detached, there is nothing to move.
        if (!isCreated || videoView.parent == null) return

        pauseVideo()

        when (fullscreenMode) {
            FullscreenMode.PARENT -> fullscreenByParent()
            FullscreenMode.SIZE -> fullscreenByView()
            else -> {}
        }

        playVideo()
    }

    fun fullscreenByParent() {
        // Captured before re-parenting so that playback can resume at the same point when autoSeek
        // is on.
        val lastPos = currentPosition

        (videoView.parent as ViewGroup).run {
            removeView(videoView)
            // Inline placement goes back to contentView, or to rootContent when there is none,
            // while fullscreen always uses rootContent.
            add2Group(if (isFullScreen.not()) contentView ?: rootContent else rootContent)
        }

        if (autoSeek) seekTo(lastPos)
    }

    fun fullscreenByView() {
        videoView.run {
            if (isFullScreen) {
                // Fullscreen fills the root and clears the centring offsets, and bringToFront
                // keeps the view above its siblings.
                layoutParams = rootLayoutParams
                x = 0f
                y = 0f
                bringToFront()
            } else {
                contentView?.let {
                    // Inline size is the container's inner area. For example, a measured width of
                    // 400 with padding of 10 on each side gives 380.
                    layoutParams = FrameLayout.LayoutParams(
                        it.measuredWidth - it.paddingLeft - it.paddingRight,
                        it.measuredHeight - it.paddingTop - it.paddingBottom
                    )
                }
            }
        }
    }

    /* ---------- override ---------- */
    abstract fun playVideo()
    abstract fun pauseVideo()
    abstract fun loadVideo(value: String)
}
