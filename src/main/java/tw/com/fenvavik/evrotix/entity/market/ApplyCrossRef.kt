package tw.com.fenvavik.evrotix.entity.market

class ApplyCrossRef(
    val entity: ApplyEntity,
    val apps: List<AppObj>,
) {
    /**
     * This changes the passed apps in place, so entity.id must be set first or 0 is written.
     */
    init {
        // Link every app to its parent apply entity
        apps.forEach { it.applyId = entity.id }
    }

    fun toData(): ApplyData {
        return ApplyData(apps, entity.message, entity.update_at)
    }
}
