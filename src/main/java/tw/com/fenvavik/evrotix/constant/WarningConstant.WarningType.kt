package tw.com.fenvavik.evrotix.constant

/**
 * Sealed, so every subclass must be in this package and module.
 */
sealed class WarningType(val type: String)
