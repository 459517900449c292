package tw.com.fenvavik.evrotix.model

import tw.com.fenvavik.evrotix.entity.bulletin.BulletinItem

/**
 * Stores one bulletin through bulletinDao; suspends, so call it from a coroutine.
 */
suspend fun HomeModelImp.insertBulletin(item: BulletinItem) =

    bulletinDao.insert(item)
