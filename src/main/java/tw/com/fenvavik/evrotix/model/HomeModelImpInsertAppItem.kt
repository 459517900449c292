package tw.com.fenvavik.evrotix.model

import tw.com.fenvavik.evrotix.entity.app.AppItem

/**
 * Holds one AppItem so its appDao insert can run as a suspend step.
 */
class HomeModelImpInsertAppItem(private val imp: HomeModelImp, private val item: AppItem) {

    suspend fun insert() {
        imp.appDao.insert(item)
    }
}
