package tw.com.fenvavik.evrotix.api

/**
 * Sealed, so a when over Success (SuccessDetail included) and Failed is exhaustive.
 */
sealed class Result {
  open class Success(val data: Any?) : Result()
  class Failed(val msg: String) : Result()
}
