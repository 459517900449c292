/*
 * Base settings screen with a title bar, three numbered items and a rotating ad area. onCreateView
 * fills the title from abstract resource ids, wires up focus and clicks, and then calls the
 * subclass hook. A layout listener moves the GIF animation from the previous ad to the shown one.
 * The last clicked view id is kept so that onResume can focus that view again.
 */
package tw.com.fenvavik.evrotix.view

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper

import tw.com.fenvavik.evrotix.contract.AdContract
import tw.com.fenvavik.evrotix.databinding.FragmentSettingBaseBinding
import tw.com.fenvavik.evrotix.databinding.IncludeSettingItemsBinding
import tw.com.fenvavik.evrotix.tools.addDrawable
import tw.com.fenvavik.evrotix.tools.startGif
import tw.com.fenvavik.evrotix.tools.stopGif
import tw.com.fenvavik.evrotix.widget.ISettingFragment

abstract class AbsSettingFragment : BaseFragment(), ISettingFragment, AdContract.View {
    /**
     * This is 0 until a click happens. When no view has this id, onResume focuses defaultFocusView
     * instead.
     */
    private var lastId: Int = 0
    lateinit var binding: FragmentSettingBaseBinding
    override lateinit var settingBinding: IncludeSettingItemsBinding

    abstract val adPresenter: AdContract.Presenter
    abstract val titleIcon: Int
    abstract val titleId: Int
    abstract val defaultFocusView: View?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSettingBaseBinding.inflate(inflater)
        settingBinding = IncludeSettingItemsBinding.bind(binding.root)
        binding.run ad@{
            this@ad.layoutTitle.run {
                ivIcon.setImageResource(titleIcon)
                tvTitle.setText(titleId)
            }
            this@ad.cvAd.run {
                onFocusChangeListener = this@AbsSettingFragment
                setOnClickListener(this@AbsSettingFragment)
            }
            this@ad.vfAd.addOnLayoutChangeListener { _: View?, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int ->
                if (this@ad.vfAd.childCount <= 1) return@addOnLayoutChangeListener
                this@ad.vfAd.run r@{
                    // For example, with three children and child 0 shown, the previous index wraps
                    // to 2; with child 2 shown, it is 1.
                    val displayedChild = this@r.displayedChild
                    // previous child, wrapping around to the last one
                    val lastIndex = (if (displayedChild > 0) displayedChild else this@r.childCount) - 1
                    // stop the previous animation and start the shown one
                    imageChildAt(this@r, lastIndex)?.let {
                        stopGif(it)
                    }
                    imageChildAt(this@r, displayedChild)?.let {
                        // A child can have a null drawable, because onAdsLoad adds possibly null
                        // drawables and onAdLoad fills them in later.
                        if (it.drawable != null) it.drawable.startGif()
                    }
                }
            }
        }
        initFocusListener() // 初始設定
        initClickListener() // 初始設定
        onCreateView()
        return binding.root
    }

    abstract fun onItemClick(number: Int)

    // Hook for subclasses, called once the base view is set up
    open fun onCreateView() {}

    override fun onResume() {
        super.onResume()
        (binding.root.findViewById<View>(this.lastId) ?: defaultFocusView)?.run {
            // post runs the focus request later on the UI thread, after onResume has returned.
            post {
                this.requestFocus()
            }
        }
    }

    override fun onStop() {
        // The ads are removed on stop, so the flipper shows nothing until onAdsLoad fills it
        // again.
        binding.vfAd.removeAllViews()
        super.onStop()
    }

    override fun onDestroy() {
        lastId = 0
        super.onDestroy()
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        super.onFocusChange(v, hasFocus)
        menuController?.checkMenuFocus(v, hasFocus)
    }

    override fun getScaleValue(v: View): Float {
        return if (v == binding.cvAd) 1.03F
        else super.getScaleValue(v)
    }

    /**
     * This method is final, so subclasses react to items through onItemClick. The ad card passes
     * the index of the ad currently shown.
     */
    final override fun onClick(v: View) {
        binding.run b@{
            settingBinding.run {
                when (v) {
                    this@b.cvAd -> adPresenter.onSelectAd(this@b.vfAd.displayedChild)
                    this.cvItem1 -> {
                        this@AbsSettingFragment.onItemClick(1)
                    }
                    this.cvItem2 -> {
                        this@AbsSettingFragment.onItemClick(2)
                    }
                    this.cvItem3 -> {
                        this@AbsSettingFragment.onItemClick(3)
                    }
                }
            }
        }
        lastId = v.id
    }

    override fun getDisplayedPosition(): Int = binding.vfAd.displayedChild

    override fun setInterval(interval: Int) {
        // The interval is given in seconds and turned into milliseconds; for example, 5 becomes
        // 5000.
        binding.vfAd.flipInterval = 1000 * interval
    }

    override fun onAdsLoad(ads: List<Drawable?>, position: Int) {
        binding.vfAd.run {
            // Old children are removed only if the flipper was running. When it was stopped, the
            // new ads are appended after the existing ones.
            if (this.isFlipping) {
                this.stopFlipping()
                this.removeAllViews()
            }
            ads.forEach {
                this.addDrawable(it)
            }
            // The position is set before flipping starts, so the rotation begins from the
            // requested ad.
            this.displayedChild = position
            if (this.childCount > 0) this.startFlipping() // 確定要馬上啟動
        }

    }

    override fun onAdLoad(index: Int, drawable: Drawable) {
        binding.vfAd.run {
            // getChildAt returns null for an index out of range, so the update is then skipped.
            imageChildAt(this, index)?.let { iv: ImageView ->
                iv.setImageDrawable(drawable)
                // 如果目標是當前，則馬上啟動動畫
                if (this@AbsSettingFragment.getDisplayedPosition() == index) drawable.startGif()
            }
        }
    }

    fun imageChildAt(flipper: ViewFlipper, index: Int): ImageView? = flipper.getChildAt(index) as ImageView?
}
