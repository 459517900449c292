package tw.com.fenvavik.evrotix.widget

/**
 * Both payloads are untyped and nullable, so each callback must accept null.
 */
interface BaseCallback {
    fun onSuccess(data: Any?)
    fun onFailed(error: Any?)
}
