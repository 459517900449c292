package tw.com.fenvavik.evrotix.model

import tw.com.fenvavik.evrotix.entity.app.AppItem

/**
 * Suspends until appDao finishes the insert; any exception reaches the caller.
 */
internal suspend fun HomeModelImp.saveHotkeyInsert(item: AppItem) {
    appDao.insert(item)
}
