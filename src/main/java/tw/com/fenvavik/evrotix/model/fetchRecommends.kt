package tw.com.fenvavik.evrotix.model

/**
 * Returns the api.getRecommends() result directly; saveRecommends stores it separately.
 */
suspend fun HomeModelImp.fetchRecommends() = api.getRecommends()
