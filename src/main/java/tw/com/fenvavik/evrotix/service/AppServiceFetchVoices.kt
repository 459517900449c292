package tw.com.fenvavik.evrotix.service

/**
 * Returns the result of api.getVoices unchanged.
 */
suspend fun AppService.fetchVoices() = api.getVoices()
