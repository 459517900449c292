/*
 * Default wiring for a settings screen with three card items from one binding: implementers supply
 * the binding, then call the init methods to route focus and click events back to themselves.
 * Numbered accessors map 1 to 3 onto each item's card, icon and text, which setItem fills.
 */
package tw.com.fenvavik.evrotix.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import tw.com.fenvavik.evrotix.databinding.IncludeSettingItemsBinding
import tw.com.fenvavik.evrotix.listener.BaseOnFocusChangeListener

interface ISettingFragment : BaseOnFocusChangeListener, View.OnClickListener {
    val settingBinding: IncludeSettingItemsBinding

    fun initFocusListener() {
        settingBinding.run {
            initOnFocusChangeListener(cvItem1, cvItem2, cvItem3)
        }
    }

    fun initClickListener() {
        settingBinding.run {
            // The qualified this is needed because plain this inside run is the binding, not the
            // listener.
            cvItem1.setOnClickListener(this@ISettingFragment)
            cvItem2.setOnClickListener(this@ISettingFragment)
            cvItem3.setOnClickListener(this@ISettingFragment)
        }
    }

    /**
     * Cards 1 and 2 get 1.09; card 3 and any other view fall back to the inherited value.
     */
    override fun getScaleValue(v: View): Float {
        settingBinding.run {
            return when (v) {
                cvItem1 -> 1.09f
                cvItem2 -> 1.09f
                else -> super.getScaleValue(v)
            }
        }
    }

    /*UI Item*/
    fun getItemCardView(number: Int): CardView? {
        settingBinding.run {
            return when (number) {
                1 -> cvItem1
                2 -> cvItem2
                3 -> cvItem3
                else -> null
            }
        }
    }

    fun getItemIconView(number: Int): ImageView? {
        settingBinding.run {
            return when (number) {
                1 -> ivItem1
                2 -> ivItem2
                3 -> ivItem3
                else -> null
            }
        }
    }

    fun getItemTextView(number: Int): TextView? {
        settingBinding.run {
            return when (number) {
                1 -> tvItem1
                2 -> tvItem2
                3 -> tvItem3
                else -> null
            }
        }
    }

    /**
     * Numbers outside 1 to 3 change nothing, since both lookups return null; iconId and textId
     * must be resource ids.
     */
    fun setItem(number: Int, iconId: Int, textId: Int) {
        getItemIconView(number)?.setImageResource(iconId)
        getItemTextView(number)?.setText(textId)
    }
    /*UI Item*/
}
