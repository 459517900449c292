/*
 * Recharge entry whose code bitmap arrives later; isLoad is true once code exists or url is blank.
 */
package tw.com.fenvavik.evrotix.entity

import android.graphics.Bitmap

data class RechargeItem(
    var url: String,
    override var title: String
): IRechargeItem {
    @Transient
    override var code: Bitmap? = null

    override var error: Boolean = false

    val isLoad: Boolean
        get() = code != null || url.isBlank()
}
