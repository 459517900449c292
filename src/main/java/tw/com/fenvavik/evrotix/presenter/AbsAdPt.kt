/*
 * Base presenter that ties an ad carousel view to AdModel. start() starts the model, gives the
 * view its interval and registers a listener: data changes reload all ads, and image changes push
 * images through view::onAdLoad. stop() hands the view's displayed position back to the model, and
 * a selected ad opens its URL through webHelper.
 */
package tw.com.fenvavik.evrotix.presenter

import android.graphics.drawable.Drawable
import tw.com.fenvavik.evrotix.contract.AdContract
import tw.com.fenvavik.evrotix.controller.WebHelper
import tw.com.fenvavik.evrotix.model.AdModel
import tw.com.fenvavik.evrotix.model.Callback
import tw.com.fenvavik.utilslib.tools.LogUtils

abstract class AbsAdPt(
        private val view: AdContract.View,
        protected val webHelper: WebHelper,
        protected val adModel: AdModel
) : AdContract.Presenter {

    private val TAG = AbsAdPt::class.java.simpleName

    fun start() {
        adModel.start()
        view.setInterval(adModel.getInterval())
        adModel.setOnChangeListener(object : AdModel.OnChangeListener {
            override fun onDataChange() {
                loadAd()
            }
            override fun onImageChange() {
                adModel.getImages(view::onAdLoad)
            }
        })
    }

    fun stop() {
        adModel.stop(view.getDisplayedPosition())
    }

    // AdContract.Presenter
    override fun onSelectAd(pos: Int) {
        // Positions with no URL are ignored and nothing opens.
        adModel.getUrl(pos)
                ?.let { url ->
                    webHelper.goWeb(url)
                }
    }

    fun loadAd() {
        adModel.getAds(object : Callback<List<Drawable?>> {
            override fun onSuccess(result: List<Drawable?>) {
                view.onAdsLoad(result, adModel.getDisplayed())
            }
            override fun onFailed(msg: String) {
                // A failure is only logged, and the view keeps its current ads.
                LogUtils.w(TAG, "getAds() failed: $msg")
            }
        })
    }
}
