/*
 * Nullable url and expiry date, plus a has-expiry flag.
 */
package tw.com.fenvavik.evrotix.entity

import java.util.Date

interface IExpiryItem {

    val url: String?

    val expiryDate: Date?

    val hasExpiry: Boolean
}
