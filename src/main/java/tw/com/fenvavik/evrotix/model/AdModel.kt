package tw.com.fenvavik.evrotix.model

/**
 * Data and image changes are reported through separate listener methods.
 */
interface AdModel {

    interface OnChangeListener {

        fun onDataChange()
        fun onImageChange()
    }

    val displayed: Int
    val internal: Int

    fun getImages(callback: ImageCallback)
    fun getAds(callback: Callback)
    fun getUrl(index: Int): String
    fun setOnChangeListener(listener: OnChangeListener)
    fun start()
    fun stop(index: Int)
}
