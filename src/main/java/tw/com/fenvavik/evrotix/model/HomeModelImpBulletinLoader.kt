package tw.com.fenvavik.evrotix.model

import kotlinx.coroutines.Deferred

class HomeModelImpBulletinLoader(private val bulletinAsync: Deferred<*>, private val imp: HomeModelImp) {

    suspend fun load() {
        // join returns even when bulletinAsync failed, so getBulletin always runs afterwards.
        bulletinAsync.join()

        imp.getBulletin()
    }
}
