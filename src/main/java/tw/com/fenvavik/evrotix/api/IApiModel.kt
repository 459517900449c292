/*
 * Declares the suspend calls the app uses to fetch remote data: page, home, customer service and
 * main data, videos, bulletins, recharges, recommended and popular apps, marquees, market items
 * and version info. It also covers a YouTube search, posting a LogItem and fetching an image.
 * Every call returns Result, so callers branch on Success, which holds the data, or Failed, which
 * holds a msg string. Some success types are nullable, such as PopBulletin?, BulletinItem? and
 * CustomTest?, so a Success may still carry null and needs its own check.
 */
package tw.com.fenvavik.evrotix.api

import tw.com.fenvavik.evrotix.entity.AdItem
import tw.com.fenvavik.evrotix.entity.BaseTimestamp
import tw.com.fenvavik.evrotix.entity.CustomTest
import tw.com.fenvavik.evrotix.entity.ExpiryItem
import tw.com.fenvavik.evrotix.entity.LogItem
import tw.com.fenvavik.evrotix.entity.MainData
import tw.com.fenvavik.evrotix.entity.OneClickItem
import tw.com.fenvavik.evrotix.entity.RechargeData
import tw.com.fenvavik.evrotix.entity.RegularlyData
import tw.com.fenvavik.evrotix.entity.VersionData
import tw.com.fenvavik.evrotix.entity.VoiceItem
import tw.com.fenvavik.evrotix.entity.app.PopularApp
import tw.com.fenvavik.evrotix.entity.app.RecommendItem
import tw.com.fenvavik.evrotix.entity.bulletin.BulletinData
import tw.com.fenvavik.evrotix.entity.bulletin.BulletinItem
import tw.com.fenvavik.evrotix.entity.bulletin.PopBulletin
import tw.com.fenvavik.evrotix.entity.cs.CSData
import tw.com.fenvavik.evrotix.entity.cs.QAItem
import tw.com.fenvavik.evrotix.entity.home.HomeData
import tw.com.fenvavik.evrotix.entity.market.MarketItem
import tw.com.fenvavik.evrotix.entity.page.MarqueeItem
import tw.com.fenvavik.evrotix.entity.page.PageData
import tw.com.fenvavik.evrotix.entity.video.IVideoItem
import tw.com.fenvavik.evrotix.entity.video.YoutubeData

/**
 * Every call suspends and returns a Result, so callers must check for Success or Failed.
 */
interface IApiModel {

    suspend fun getTimestamp(): Result<BaseTimestamp>
    suspend fun getPageData(): Result<PageData>
    suspend fun getMainData(): Result<MainData>
    suspend fun getCSData(): Result<CSData>
    suspend fun getHomeData(): Result<HomeData>
    suspend fun getTeachData(): Result<List<IVideoItem>>
    suspend fun getSelectProject(projectId: String): Result<String>
    suspend fun getVideoData(videoId: String): Result<List<IVideoItem>>
    /**
     * The nullable type lets a call succeed with no pop-up bulletin at all.
     */
    suspend fun getPopBulletin(): Result<PopBulletin?>
    suspend fun getRegularly(): Result<RegularlyData>
    suspend fun getExpiryDate(): Result<ExpiryItem>
    suspend fun getOneClick(): Result<List<OneClickItem>>
    suspend fun getApplyAd(): Result<List<AdItem>>
    suspend fun getRecharges(): Result<RechargeData>
    suspend fun getRecommends(): Result<List<RecommendItem>>
    suspend fun getPopularApps(): Result<List<PopularApp>>
    suspend fun getMarquees(): Result<List<MarqueeItem>>
    suspend fun getBulletin(): Result<BulletinItem?>
    /**
     * size and page are both passed through to select one slice of the bulletin list.
     */
    suspend fun getBulletins(size: Int, page: Int): Result<BulletinData>
    suspend fun getVoices(): Result<List<VoiceItem>>
    suspend fun getQA(): Result<List<QAItem>>
    suspend fun getMarket(): Result<List<MarketItem>>
    suspend fun getVersion(): Result<VersionData>

    /**
     * pageToken is nullable, so a search can be made without one.
     */
    suspend fun searchByYoutube(text: String, pageToken: String?): Result<YoutubeData>
    suspend fun postMessage(item: LogItem): Result<String>

    /**
     * The second overload also takes a name for the file.
     */
    suspend fun getImage(url: String, path: String?): Result<String>
    /**
     * Unlike the first overload, path here is non-null, and only fileName may be null.
     */
    suspend fun getImage(url: String, path: String, fileName: String?): Result<String>

    /**
     * Looks up a CustomTest by key, and the result may be a Success holding null.
     */
    suspend fun getCustomTest(key: String): Result<CustomTest?>

}
