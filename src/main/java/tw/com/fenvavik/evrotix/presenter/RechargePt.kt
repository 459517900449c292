/*
 * Connects a recharge view to its model. On start it subscribes to model changes and forwards each
 * recharge type and its item, which may be null, to the view; it also passes stop and destroy on
 * to the model.
 */
package tw.com.fenvavik.evrotix.presenter

import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.contract.RechargeContract
import tw.com.fenvavik.evrotix.entity.IRechargeItem
import tw.com.fenvavik.evrotix.model.RechargeModel

class RechargePt(
        val view: RechargeContract.View,
        val model: RechargeModel
): RechargeContract.Presenter{
    init {
        view.presenter = this@RechargePt
    }

    override fun onStart() {
        model.setOnChangeListener(fun(type: Constant.RechargeType, item: IRechargeItem?){
            view.onItemLoad(type, item)
        })
    }

    override fun onStop() {
        model.stop()
    }

    override fun onDestroy() {
        model.destroy()
    }

    override fun onSelectItem(type: Constant.RechargeType) {
        // A null code shows nothing.
        model.getCode(type)?.let{ code ->
            view.showQrCode(code)
        }
    }
}
