package tw.com.fenvavik.evrotix.constant

object WarningConstant {

  /**
   * Sealed, so every subclass must be in this package and module.
   */
  sealed class WarningType(val type: String)

  /**
   * type is the simple name of CheckExpiryError, so Format and any other subclass share one type
   * string.
   */
  sealed class CheckExpiryError : WarningType(CheckExpiryError::class.java.simpleName) {
    object Format : CheckExpiryError()
  }
}
