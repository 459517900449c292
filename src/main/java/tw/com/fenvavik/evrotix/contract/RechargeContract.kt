/*
 * Pairs a recharge view with its presenter: the presenter takes a chosen recharge type, and the
 * view takes an item for a type and a QR bitmap.
 */
package tw.com.fenvavik.evrotix.contract

import android.graphics.Bitmap
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.entity.IRechargeItem
import tw.com.fenvavik.utilslib.mvp.BaseView
import tw.com.fenvavik.utilslib.mvp.BasePresenter

interface RechargeContract {
  interface View : BaseView<Presenter> {
    /**
     * The item is nullable, so the view must cope with a type that has nothing to show.
     */
    fun onItemLoad(type: Constant.RechargeType, item: IRechargeItem?)
    fun showQrCode(bitmap: Bitmap)
  }

  interface Presenter : BasePresenter {
    fun onSelectItem(type: Constant.RechargeType)
  }
}
