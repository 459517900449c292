package tw.com.fenvavik.evrotix.widget

/**
 * T is the type of a success payload, E that of a failure.
 */
interface BaseCallback<T, E> {
    fun onSuccess(data: T)
    fun onFailed(error: E)
}
