/*
 * Apply record holding an optional message and update time, keyed by id.
 */
package tw.com.fenvavik.evrotix.entity.market

data class ApplyEntity(
    var id: Long = 0,
    val message: String? = null,
    var update_at: String = "",
) {
    /**
     * Copies only message and update_at; id stays 0 and the apps are dropped.
     */
    constructor(data: ApplyData) : this(message = data.message, update_at = data.update_at)
}
