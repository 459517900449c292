/*
 * Shows a list of image sources full screen, one at a time, and pages through them with the D-pad.
 * Two image views take turns. The visible one holds the current image. The hidden one receives a
 * neighbour that was loaded ahead of time on the IO scope, and a slide animation then swaps the
 * two. On each step the index moves first, then the prefetched drawable is awaited, the views
 * switch, and the next prefetch starts from the new index.
 */
package tw.com.fenvavik.evrotix.widget

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

import tw.com.evrotix.coroutineslib.IOScope
import tw.com.evrotix.coroutineslib.scopeLaunch
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.databinding.DialogImagesViewerBinding
import tw.com.fenvavik.utilslib.tools.Utils
import tw.com.fenvavik.utilslib.tools.UtilsImage

open class ImagesViewer(data: List<String>? = null) : DialogFragment(), IImagesViewer {

    companion object {}

    lateinit var binding: DialogImagesViewerBinding

    /**
     * Position in mData of the visible image. It stays within 0..lastIndex because onPrevious and
     * onNext check the bounds before changing it.
     */
    private var mIndex = 0

    /**
     * Deferred decode of the neighbouring image. It is null when that index is out of range or
     * when the last step went the other way.
     */
    var nextAsync: Deferred<Drawable?>? = null
    var preAsync: Deferred<Drawable?>? = null

    private val mScope: CoroutineScope = IOScope()
    private var mData: List<String> = data?.toMutableList() ?: mutableListOf()

    private var isMain = true
    /**
     * isMain decides which view is visible. nextView always returns the other one.
     */
    val currentView get() = binding.ivMain.takeIf { isMain } ?: binding.ivSub
    val nextView get() = binding.ivSub.takeIf { isMain } ?: binding.ivMain

    /**
     * Time of the last shown toast for each string resource, used to throttle repeats.
     */
    private val toastTicks = mutableMapOf<Int, Long>()

    override val animDuration = 400L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogImagesViewerBinding.inflate(inflater)

        // the back key is handled on every action, other keys are dispatched by action
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed()
            } else {
                when (event.action) {
                    KeyEvent.ACTION_DOWN -> onKeyDown(keyCode, event)
                    KeyEvent.ACTION_UP -> onKeyUp(keyCode, event)
                    else -> false
                }
            }
        }

        // The first image is decoded on the calling thread. Only later images load asynchronously,
        // starting with index 1.
        mData.takeIf { it.isNotEmpty() }?.let { data ->
            binding.ivMain.setImageDrawable(data.firstOrNull()?.toDrawable())
            nextAsync = loadDrawable(1)
        }

        return binding.root
    }

    override fun onBackPressed(): Boolean {
        dismissAllowingStateLoss()
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Paging reacts to key release. Up/left and down/right are pairs, so both D-pad axes work.
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT -> onPrevious()
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT -> onNext()
            else -> return false
        }
        return true
    }

    override fun onPrevious() {
        if (mIndex <= 0) {
            showToast(R.string.prompt_first_image)
            return
        }
        // The index changes before launching, so loadDrawable(-1) prefetches relative to the new
        // position.
        --mIndex
        scopeLaunch {
            preAsync?.let {
                nextView.setImageDrawable(it.await())
            }
            // Direction 1 slides the old view out to the left and brings the new one in from the
            // right.
            switchView(!isMain, 1)
            // The view just hidden still shows the image we left, so a following onNext can swap
            // back without a prefetch.
            nextAsync = null
            preAsync = loadDrawable(-1)
        }
    }

    override fun onNext() {
        if (mIndex >= mData.lastIndex) {
            showToast(R.string.prompt_last_image)
            return
        }
        // For example, mIndex 0 becomes 1 here, and loadDrawable(1) below then prefetches item 2.
        ++mIndex
        scopeLaunch {
            nextAsync?.let {
                nextView.setImageDrawable(it.await())
            }
            switchView(!isMain)
            // The view just hidden still holds the previous image, so a following onPrevious can
            // swap back to it without reloading.
            preAsync = null
            nextAsync = loadDrawable(1)
        }
    }

    fun String.toDrawable(): Drawable? = UtilsImage.getDrawable(this)

    fun showToast(@StringRes resId: Int) {
        val tick = toastTicks.getOrElse(resId) { 0 }

        // A repeat of the same message is dropped unless Utils.checkTimeout accepts its last tick
        // against 2800.
        if (!Utils.checkTimeout(tick, 2800)) return

        toastTicks[resId] = Utils.elapsedTime()

        activity?.let {
            // Failures while showing the toast are swallowed.
            runCatching { Toast.makeText(it, resId, Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * getOrNull returns null past either end, so no load is started there and callers skip the
     * await.
     */
    fun loadDrawable(offset: Int) = mData.getOrNull(mIndex + offset)?.let { mScope.async { it.toDrawable() } }

    fun switchView(main: Boolean, direction: Int = -1) {
        // Switching to the state already shown does nothing.
        if (this.isMain == main) return

        // With direction 0 the views swap without animation. With -1 (onNext) the old view moves
        // to +1 width and the new one enters from -1.
        val isAnimNecessary = direction != 0
        if (isAnimNecessary) {
            currentView.startTranslateAnimation(0.0f, -1f * direction)
        }
        currentView.visibility = View.GONE
        // Flipping isMain makes currentView refer to the other view for the second half.
        isMain = main
        if (isAnimNecessary) {
            currentView.startTranslateAnimation(1f * direction, 0f)
        }
        currentView.visibility = View.VISIBLE
    }

    fun View.startTranslateAnimation(fromX: Float, toX: Float) {
        val type = Animation.RELATIVE_TO_SELF
        startAnimation(TranslateAnimation(type, fromX, type, toX, type, 0f, type, 0f).apply {
            duration = animDuration
        })
    }
}
