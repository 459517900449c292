/*
 * Room entity holding the three recharge items; copyCodes moves code bitmaps from an earlier
 * instance onto items that compare equal.
 */
package tw.com.fenvavik.evrotix.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Recharge")
data class RechargeData(
    override val main: RechargeItem?,
    override val custom1: RechargeItem?,
    override val custom2: RechargeItem?
): IRechargeData {
    /**
     * Stays 0, so Recharge holds one row that each insert replaces.
     */
    @PrimaryKey
    var id: Long = 0

    fun copyCodes(data: RechargeData?): RechargeData {
        data?.also {
            // Equal means same url and title, since code lives outside the constructor; null data
            // leaves this unchanged.
            main?.takeIf { i -> i == it.main }?.let { i -> i.code = it.main?.code }
            custom1?.takeIf { i -> i == it.custom1 }?.let { i -> i.code = it.custom1?.code }
            custom2?.takeIf { i -> i == it.custom2 }?.let { i -> i.code = it.custom2?.code }
        }
        return this
    }
}
