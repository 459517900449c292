/*
 * Shows three recharge entries, each a title and a QR image, and opens a dialog with a full QR
 * code. Clicks send the chosen RechargeType to the presenter, which calls back onItemLoad to fill
 * one entry and showQrCode to open the dialog. Both callbacks use binding, so they must come after
 * onCreateView.
 */
package tw.com.fenvavik.evrotix.view

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.contract.RechargeContract
import tw.com.fenvavik.evrotix.databinding.FragmentRechargeBinding
import tw.com.fenvavik.evrotix.entity.IRechargeItem
import tw.com.fenvavik.evrotix.listener.BaseOnFocusChangeListener
import tw.com.fenvavik.evrotix.widget.ImageFlipperDialog

class RechargeFragment : BaseFragment(), RechargeContract.View, BaseOnFocusChangeListener,
    View.OnClickListener {

    /**
     * Assigned only in onCreateView; any use before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentRechargeBinding
    override lateinit var presenter: RechargeContract.Presenter
    /**
     * Keeps the open dialog so showQrCode can replace it and onStop can close it.
     */
    private var imageDialog: ImageFlipperDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRechargeBinding.inflate(inflater)

        binding.layoutTitle.run {
            ivIcon.setImageResource(R.drawable.ic_recharge_title)
            tvTitle.setText(R.string.title_recharge)
        }

        binding.tvMain.setOnClickListener(this)
        binding.tvCustom1.setOnClickListener(this)
        binding.tvCustom2.setOnClickListener(this)

        initOnFocusChangeListener(binding.tvMain, binding.tvCustom1, binding.tvCustom2)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Focus returns to the main entry on every resume, not only the first.
        binding.tvMain.requestFocus()
    }

    override fun onStop() {
        // Dismissing allowing state loss avoids an IllegalStateException if state was already
        // saved.
        imageDialog?.dismissAllowingStateLoss()
        super.onStop()
    }

    /**
     * Any view other than the three entries is ignored.
     */
    override fun onClick(v: View) = when (v) {
        binding.tvMain -> presenter.onSelectItem(Constant.RechargeType.MAIN)
        binding.tvCustom1 -> presenter.onSelectItem(Constant.RechargeType.CUSTOM1)
        binding.tvCustom2 -> presenter.onSelectItem(Constant.RechargeType.CUSTOM2)
        else -> Unit
    }

    /**
     * Returns the same factor for every view, whatever v is.
     */
    override fun getScaleValue(v: View): Float {
        return 1.2f
    }

    /**
     * A null item sets an empty title and a null bitmap, which clears the image; types other than
     * the three change nothing.
     */
    override fun onItemLoad(type: Constant.RechargeType, item: IRechargeItem?) {
        val iv = when (type) {
            Constant.RechargeType.MAIN -> {
                binding.tvMain.text = item?.title.orEmpty()
                binding.ivMain
            }
            Constant.RechargeType.CUSTOM1 -> {
                binding.tvCustom1.text = item?.title.orEmpty()
                binding.ivCustom1
            }
            Constant.RechargeType.CUSTOM2 -> {
                binding.tvCustom2.text = item?.title.orEmpty()
                binding.ivCustom2
            }
            else -> return
        }
        // Only an explicit error shows the error image; a null item takes the bitmap branch.
        if (item?.error == true) {
            iv.setImageResource(R.drawable.ic_qrcode_err)
        } else {
            iv.setImageBitmap(item?.code)
        }
    }

    override fun showQrCode(bmp: Bitmap) {
        // Closes any earlier dialog first, so at most one is open.
        imageDialog?.dismissAllowingStateLoss()
        imageDialog = ImageFlipperDialog().apply {
            setImageBitmaps(listOf(bmp))
            show(this@RechargeFragment.parentFragmentManager, null)
        }
    }

}
