package tw.com.fenvavik.evrotix.widget

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ViewFlipper
import androidx.fragment.app.DialogFragment
import kotlin.math.max
import pl.droidsonroids.gif.GifDrawable
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.databinding.DialogImageFlipperBinding
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.evrotix.tools.startGif

/**
 * [DialogFragment] for [ViewFlipper], each flip has a [Drawable] as its view.
 */
open class ImageFlipperDialog : DialogFragment() {
	companion object {//{{{
	}//}}}

	private lateinit var binding: DialogImageFlipperBinding

	/**
	 * Holds bitmaps passed in before the dialog is resumed; onCreateView turns them into drawables
	 * once the view exists.
	 */
	private var mBitmaps: List<Bitmap?>? = null

	protected var mImages: MutableList<Drawable?> = mutableListOf()
	private var displayedDrawable: Drawable? = null

	open val orientation = LinearLayout.HORIZONTAL


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(STYLE_NORMAL, R.style.FullScreen)
	}

	final override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {//{{{
		binding = DialogImageFlipperBinding.inflate(inflater)

		// Back is checked before the action, so onBackPressed receives both the down and the up
		// event, and the key hooks never see back.
		dialog?.setOnKeyListener { _, keyCode, event ->
			when {
				keyCode == KeyEvent.KEYCODE_BACK -> onBackPressed()
				event.action == KeyEvent.ACTION_DOWN -> onKeyDown(keyCode, event)
				event.action == KeyEvent.ACTION_UP -> onKeyUp(keyCode, event)
				else -> false
			}
		}

		// Merges the pending bitmaps into mImages. Slots that already hold a drawable keep it;
		// only null slots and indexes past the end are filled.
		if (mBitmaps != null) {
			mBitmaps!!//}}}

			.forEachIndexed { i, bitmap ->
				@Suppress("IfThenToElvis")
				when {
					i >= mImages.size -> mImages.add(bitmap?.toDrawable())
					mImages[i] == null -> mImages[i] = bitmap?.toDrawable()
				}
			}
		}

		binding.vf.setOnClickListener { onSelect() }

		onInitView(binding.vf)

		return binding.root
	}


	//////////////////////////////////////////////////
	//	Override DialogFragment						//
	//////////////////////////////////////////////////
	override fun onDestroy() {//{{{
		// Stops with reset, so the GIF is rewound before the views are removed.
		displayedDrawable?.stop(true)
		resetViewFlipper()

		super.onDestroy()
	}//}}}


	//////////////////////////////////////////////////
	//	Key event									//
	//////////////////////////////////////////////////
	/**
	 * Called when back pressed
	 */
	open fun onBackPressed() = false

	/**
	 * Called when key down.
	 */
	open fun onKeyDown(keyCode: Int, event: KeyEvent) = false

	/**
	 * Called when key up.
	 * When [orientation] is horizontal (default), handle LEFT for going backward
	 * and RIGHT for going forward.
	 * Otherwise, handle UP for going backward and DOWN for going forward.
	 */
	open fun onKeyUp(keyCode: Int, event: KeyEvent) =//{{{
		when (keyCode) {
			KeyEvent.KEYCODE_DPAD_UP -> {
				when (orientation) {
					LinearLayout.VERTICAL -> {
						onPrevious()
						true
					}
					else -> false
				}
			}
			KeyEvent.KEYCODE_DPAD_DOWN -> {
				when (orientation) {
					LinearLayout.VERTICAL -> {
						onNext()
						true
					}
					else -> false
				}
			}
			KeyEvent.KEYCODE_DPAD_LEFT -> {
				when (orientation) {
					LinearLayout.HORIZONTAL -> {
						onPrevious()
						true
					}
					else -> false
				}
			}
			KeyEvent.KEYCODE_DPAD_RIGHT -> {
				when (orientation) {
					LinearLayout.HORIZONTAL -> {
						onNext()
						true
					}
					else -> false
				}
			}
			else -> false
		}//}}}


	//////////////////////////////////////////////////
	//	[View] 										//
	//////////////////////////////////////////////////
	/**
	 * Called when [vf] is initialized.
	 */
	open fun onInitView(flipper: ViewFlipper) {//{{{
		for (image in mImages) {
			val child = ImageView(flipper.context)

			child.scaleType = ImageView.ScaleType.FIT_CENTER

			flipper.addView(child, BaseUtils.LP_MM)

			child.setImageDrawable(image)
		}

		// Fires on any layout change, including a flip, so the GIF playback follows the shown
		// child.
		flipper.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> onLayoutChange() }
	}//}}}

	/**
	 * Show [previous][ViewFlipper.showPrevious] view.
	 */
	open fun onPrevious() {//{{{
		binding.vf.apply {
			// Stops at the first child instead of letting ViewFlipper wrap to the last one.
			if (displayedChild == 0) return

			showPrevious()
		}
	}//}}}

	/**
	 * Show [next][ViewFlipper.showNext] view.
	 */
	open fun onNext() {//{{{
		binding.vf.apply {
			// lastIndex is 0 for an empty flipper, so this also returns when there are no
			// children.
			if (displayedChild >= lastIndex) return

			showNext()
		}
	}//}}}

	/**
	 * Called when [vf] redirected to another view.
	 * The current shown [Drawable] will be [stop][stop] and
	 * the next [Drawable] will be [start][start].
	 */
	open fun onLayoutChange() {//{{{
		// Pauses the previous GIF without rewinding it, then starts the drawable of the child now
		// shown.
		displayedDrawable?.stop()

		displayedDrawable = getViewAt(getDisplayedChild())?.drawable?.startGif()
	}//}}}

	/**
	 * Called when an [image][android.R.id.icon] is selected.
	 */
	fun onSelect(): Boolean {
		val listener: OnSelectListener? = null
		return listener?.onSelect(getDisplayedChild()) ?: false
	}


	/**
	 * Returns the view at the specified position in the group.
	 *
	 * @param index the index position at which to get the view from
	 * @return The view at the specified position or null if the position
	 * does not exists within this group
	 */
	open fun getViewAt(index: Int) =//{{{
		binding.vf.getChildAt(index) as ImageView?//}}}


	//////////////////////////////////////////////////
	//	API											//
	//////////////////////////////////////////////////
	/**
	 * Interface definition for a callback to be invoked when an [image][android.R.drawable.ic_menu_gallery] is selected
	 */
	interface OnSelectListener {
		/**
		 * Callback when an [image][android.R.drawable.ic_menu_gallery] is selected
		 *
		 * @param position 	the index of selected [drawable][android.R.drawable.ic_menu_gallery]
		 * @return	false if dialog should not be close
		 */
		fun onSelect(position: Int): Boolean
	}

	/**
	 * Set the bitmaps to show
	 */
	@Suppress("NAME_SHADOWING")
	fun setImageBitmaps(bitmaps: List<Bitmap?>) {//{{{
		// Before resume, mImages is left as is; the bitmaps are merged in by onCreateView.
		if (!isResumed) {
			mBitmaps = bitmaps.toMutableList()

			return
		}

		bitmaps.map<Bitmap?, Drawable?> { it?.toDrawable() }.let(::setImageDrawables)
	}//}}}

	/**
	 * Set the drawables to show
	 */
	open fun setImageDrawables(images: List<Drawable?>) {//{{{
		// mImages is replaced even when not resumed, so the next onCreateView builds its children
		// from this list.
		mImages = images.toMutableList()

		if (!isResumed) return

		resetViewFlipper()

		for (v in images) {
			val child = ImageView(binding.vf.context)
			child.scaleType = ImageView.ScaleType.FIT_CENTER
			binding.vf.addView(child, BaseUtils.LP_MM)

			child.setImageDrawable(v)
		}
	}//}}}

	/**
	 * Sets [image] to the image view at [index].
	 */
	fun setImageDrawable(index: Int, image: Drawable?) {//{{{
		// Only the upper bound is checked here; a negative index throws from the list access
		// below.
		if (index >= mImages.size) {
			throw IndexOutOfBoundsException("Index: $index, Size: ${mImages.size}")
		}

		mImages[index] = image

		if (isResumed)
			// When not resumed, only mImages changes and the view picks it up when it is built.
			getViewAt(index)?.setImageDrawable(image)
	}//}}}

	private fun resetViewFlipper() {//{{{
		binding.vf.apply {
			when {
				isFlipping -> stopFlipping()
			}

			// Resets the position before removing children, so it never points past the new set of
			// views.
			displayedChild = 0

			removeAllViews()
		}
	}//}}}

	/**
	 * Return last index of [vf]
	 */
	private val lastIndex get() = max(childCount - 1, 0)

	/**
	 * Returns the [ViewFlipper] of this dialog, or null if it is not available.
	 */
	protected fun getVf() =//{{{
		when {
			// The runCatching returns null when binding has not been assigned yet (lateinit access
			// throws).
			!isAdded -> null
			else -> runCatching { binding.vf }.getOrNull()
		}//}}}

	/**
	 * Returns the index of the currently displayed child view.
	 */
	protected fun getDisplayedChild() = getVf()?.displayedChild ?: 0//}}}

	/**
	 * Returns the number of views in this group.
	 */
	open val childCount: Int get() = getVf()?.childCount ?: 0//}}}


	//////////////////////////////////////////////////
	//	Static functions							//
	//////////////////////////////////////////////////
	private fun Bitmap.toDrawable() =//{{{
		BitmapDrawable(resources, this)//}}}

	private fun Drawable?.stop(reset: Boolean = false) {//{{{
		// Drawables that are not GifDrawable are ignored.
		val gif = this as? GifDrawable ?: return

		gif.stop()

		if (reset)
			gif.reset()
	}//}}}
}
