package tw.com.fenvavik.evrotix.entity

interface IRechargeData {

    /**
     * A slot without an item is null.
     */
    val main: IRechargeItem?

    val custom1: IRechargeItem?

    val custom2: IRechargeItem?
}
