/*
 * Bundles apps with a message and update time; ApplyCrossRef.toData builds it.
 */
package tw.com.fenvavik.evrotix.entity.market

data class ApplyData(
    val apps: List<AppObj>,
    val message: String?,
    val update_at: String,
)
