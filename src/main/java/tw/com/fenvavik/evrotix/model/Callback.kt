/*
 * Generic result callback with success, failure and an optional no-op finish hook.
 */
package tw.com.fenvavik.evrotix.model

interface Callback<T> {
    fun onSuccess(data: T)
    fun onFailed(message: String)
    fun onFinish() {}
}
