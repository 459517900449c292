package tw.com.fenvavik.evrotix.entity

interface IRechargeData {

    /**
     * All three are non-null, so every slot always holds an item.
     */
    val main: IRechargeItem

    val custom1: IRechargeItem

    val custom2: IRechargeItem
}
