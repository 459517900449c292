/*
 * Declares an ad source that delivers images and drawables through callbacks, gives a URL per
 * index, reports data or image changes to a listener, and starts or stops.
 */
package tw.com.fenvavik.evrotix.model

import android.graphics.drawable.Drawable

interface AdModel {

    interface OnChangeListener {

        fun onDataChange()
        fun onImageChange()
    }

    fun getDisplayed(): Int
    fun getInterval(): Int

    fun getImages(callback: ImageCallback)
    fun getAds(callback: Callback<List<Drawable?>>)
    fun getUrl(index: Int): String?
    fun setOnChangeListener(listener: OnChangeListener)
    fun start()
    fun stop(index: Int)
}
