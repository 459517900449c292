package tw.com.fenvavik.evrotix.model

/**
 * Suspends for all of getBulletin; any exception passes to the caller.
 */
internal suspend fun HomeModelImp.startBulletin() {
    getBulletin()
}
