package tw.com.fenvavik.evrotix.api

/**
 * Data Source Success
 */
class SuccessDetail(data: Any?, val src: String?) : Result.Success(data)
