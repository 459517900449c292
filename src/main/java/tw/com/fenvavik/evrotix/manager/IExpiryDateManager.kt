package tw.com.fenvavik.evrotix.manager

interface IExpiryDateManager {

    val expiryDate: String

    fun stop(listener: Any)

    interface OnChangeListener
}
