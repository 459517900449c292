/*
 * Defines a recharge model that reports changes for each recharge type to a listener and returns a
 * code bitmap for a type, which may be null.
 */
package tw.com.fenvavik.evrotix.model

import android.graphics.Bitmap

import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.entity.IRechargeItem

interface RechargeModel {

    fun setOnChangeListener(listener: OnChangeListener)

    fun getCode(type: Constant.RechargeType): Bitmap?

    fun stop()

    fun interface OnChangeListener {
        fun onChange(type: Constant.RechargeType, item: IRechargeItem?)
    }

    fun destroy()
}
