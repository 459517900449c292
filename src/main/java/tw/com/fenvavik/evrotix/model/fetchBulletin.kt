package tw.com.fenvavik.evrotix.model

/**
 * Returns the api.getBulletin() result as is; nothing is stored or cached here.
 */
suspend fun HomeModelImp.fetchBulletin() = api.getBulletin()
