package tw.com.fenvavik.evrotix.api

import tw.com.fenvavik.evrotix.entity.LogItem

/**
 * Every call suspends and returns Any, so callers must check the type they get back.
 */
interface IApiModel {

    suspend fun getTimestamp(): Any
    suspend fun getPageData(): Any
    suspend fun getMainData(): Any
    suspend fun getCSData(): Any
    suspend fun getHomeData(): Any
    suspend fun getTeachData(): Any
    suspend fun getSelectProject(id: String): Any
    suspend fun getVideoData(q: String): Any
    suspend fun getPopBulletin(): Any
    suspend fun getRegularly(): Any
    suspend fun getExpiryDate(): Any
    suspend fun getOneClick(): Any
    suspend fun getApplyAd(): Any
    suspend fun getRecharges(): Any
    suspend fun getRecommends(): Any
    suspend fun getPopularApps(): Any
    suspend fun getMarquees(): Any
    suspend fun getBulletin(): Any
    suspend fun getBulletins(page: Int, size: Int): Any
    suspend fun getVoices(): Any
    suspend fun getQA(): Any
    suspend fun getMarket(): Any
    suspend fun getVersion(): Any

    suspend fun searchByYoutube(key: String, pageToken: String): Any
    suspend fun postMessage(item: LogItem): Any

    /**
     * The second overload also takes a suffix for the file.
     */
    suspend fun getImage(base: String, file: String): Any
    suspend fun getImage(base: String, file: String, suffix: String): Any

    suspend fun getCustomTest(url: String): Any

}
