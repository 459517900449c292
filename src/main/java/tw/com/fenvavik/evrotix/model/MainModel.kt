package tw.com.fenvavik.evrotix.model

interface MainModel {

    fun startCountDown()

    fun shortCountDown()

    fun setOnTimeUpListener(listener: OnTimeUpListener)

    fun isOverlay(): Boolean

    fun getPrepImage(callback: (success: Boolean) -> Unit)

    fun getData(callback: Callback)

    fun getImage(item: String, callback: Callback)

    fun isPassable(): Boolean

    fun getIgnoreAd(): Boolean

    fun isShown(): Boolean

    fun stop()

    /**
     * Registered through setOnTimeUpListener; onTimeUp carries no data, so callers must read any
     * state from the model.
     */
    interface OnTimeUpListener {
        fun onTimeUp()
    }
}
