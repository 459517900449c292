package tw.com.fenvavik.evrotix.constant

/**
 * type is the simple name of CheckExpiryError, so Format and any other subclass share one type
 * string.
 */
sealed class CheckExpiryError : WarningType(CheckExpiryError::class.java.simpleName) {
  object Format : CheckExpiryError()
}
