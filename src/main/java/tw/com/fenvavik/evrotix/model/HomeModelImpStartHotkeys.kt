package tw.com.fenvavik.evrotix.model

/**
 * Suspends for all of getHotkeys; any exception passes to the caller.
 */
internal suspend fun HomeModelImp.startHotkeys() {
    getHotkeys()
}
