package tw.com.fenvavik.evrotix.model

import kotlinx.coroutines.coroutineScope

/**
 * Returns getHomeData's result; coroutineScope waits for child coroutines and rethrows any
 * failure.
 */
internal suspend fun HomeModelImp.reloadResult() =
    coroutineScope { api.getHomeData() }
