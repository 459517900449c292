package tw.com.fenvavik.evrotix.widget

import android.graphics.drawable.Drawable
import android.widget.ViewFlipper
import androidx.fragment.app.DialogFragment

/**
 * [DialogFragment] for [ViewFlipper], each flip has a [Drawable] as its view.
 *
 * @property 	[flipInterval]	interval between each view flipping, in second; 10 at default.
 */
class ImageFlippingDialog : ImageFlipperDialog() {
	/**
	 * True if this class is automatically flipping drawables.
	 * Use [startFlipping], [stopFlipping] to change this value.
	 */
	private var mFlipping = false


	/**
	 * [flip period][ViewFlipper.setFlipInterval]
	 * (in second; 10 seconds at default)
	 *
	 * @property	[flipInterval]	interval between each view flipping
	 * @throws	IllegalArgumentException	if [flipInterval] < 1 when setting to a [ImageFlipperDialog]
	 */
	var flipInterval = 10
		set(flipInterval) {
			when {
				// Values below 1 second are rejected before anything is stored.
				flipInterval < 1 -> throw IllegalArgumentException("Interval cannot be less than 1 sec.")
			}

			field = flipInterval

			// Seconds to milliseconds, e.g. 10 -> 10000. With no view yet, onInitView applies the
			// value later.
			getVf()?.setFlipInterval(flipInterval*1000)
		}


	/**
	 * Indicates whether the [ImageFlippingDialog] is flipping drawables if visible.
	 *
	 * @return	True if [ImageFlippingDialog] is playing; false if [ImageFlippingDialog] is stopped
	 */
	fun isFlipping() = mFlipping


	/**
	 * Called when [vf] is initialized; flipping starts automatically if [isFlipping].
	 */
	override fun onInitView(flipper: ViewFlipper) {//{{{
		super.onInitView(flipper)

		// Replaces the base listener; auto flipping stops only when onSelect returns true.
		flipper.setOnClickListener {
			when {
				onSelect() -> stopFlipping()
			}
		}

		flipper.setFlipInterval(flipInterval*1000)

		when {
			// Flipping requested before the view existed begins once the flipper is attached.
			isFlipping() -> flipper.setAutoStart(true)
		}
	}//}}}

	override fun onPrevious() {//{{{
		getVf()
				?.let {
					// While flipping, stop then start restarts the interval, so the next automatic
					// flip comes a full interval after this manual step. Unlike the base class, this
					// wraps at either end.
					it.stopFlipping()

					it.showPrevious()

					when { mFlipping -> it.startFlipping() }
				}
	}//}}}

	override fun onNext() {//{{{
		getVf()
				?.let {
					it.stopFlipping()

					it.showNext()

					when { mFlipping -> it.startFlipping() }
				}
	}//}}}


	//////////////////////////////////////////////////
	//	API											//
	//////////////////////////////////////////////////
	open fun startFlipping() {//{{{
		mFlipping = true

		getVf()?.startFlipping()
	}//}}}
	open fun stopFlipping() {//{{{
		mFlipping = false

		getVf()?.stopFlipping()
	}//}}}

	override fun setImageDrawables(images: List<Drawable?>) {//{{{
		super.setImageDrawables(images)

		when {
			// resetViewFlipper stopped the flipper while rebuilding, so flipping is resumed if it
			// was on.
			mFlipping -> startFlipping()
		}
	}//}}}
}
