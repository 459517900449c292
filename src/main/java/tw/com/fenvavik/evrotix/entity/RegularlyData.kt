/*
 * Holds custom, ad and video parts plus targets read from the onekey key; getHomeData builds
 * HomeData through its Builder on first call and caches it, so later calls return the same
 * instance.
 */
package tw.com.fenvavik.evrotix.entity

import com.google.gson.annotations.SerializedName
import tw.com.fenvavik.evrotix.entity.home.HomeAd
import tw.com.fenvavik.evrotix.entity.home.HomeCustom
import tw.com.fenvavik.evrotix.entity.home.HomeData
import tw.com.fenvavik.evrotix.entity.home.HomeVideo

data class RegularlyData(
    private val custom: HomeCustom?,
    private val ad: List<HomeAd>,
    private val videos: HomeVideo?,
    @SerializedName("onekey") val targets: List<OneClickTarget>
) {
    private var mHomeData: HomeData? = null

    fun getHomeData(): HomeData {
        return mHomeData ?: HomeData.Builder(custom, ad, videos).create().also {
            mHomeData = it
        }
    }
}
