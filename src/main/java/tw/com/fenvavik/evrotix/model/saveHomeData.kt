package tw.com.fenvavik.evrotix.model

import tw.com.fenvavik.evrotix.entity.home.HomeData

suspend fun HomeModelImp.saveHomeData(data: HomeData) {

    // Persists the whole HomeData in one homeDao insert; must run in a coroutine.
    homeDao.insert(data)

}
