package tw.com.fenvavik.evrotix.api

/**
 * Data Source Success
 */
class SuccessDetail<out T>(data: T, val src: String?) : Result.Success<T>(data)
