package tw.com.fenvavik.evrotix.service

import tw.com.fenvavik.evrotix.entity.LogItem

/**
 * Startup entries go through the same postMessage call as crash logs.
 */
suspend fun AppService.postStartupLog(item: LogItem) = api.postMessage(item)
