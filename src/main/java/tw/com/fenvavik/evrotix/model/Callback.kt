package tw.com.fenvavik.evrotix.model

/**
 * onFinish has an empty default, so implementers may skip it.
 */
interface Callback {
    fun onSuccess(data: Any?)
    fun onFailed(message: String)
    fun onFinish() {}
}
