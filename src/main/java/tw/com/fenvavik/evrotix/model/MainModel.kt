/*
 * Defines what the main screen needs from its model: a countdown that can be started or shortened,
 * a listener for when time runs out, media data and images delivered through callbacks, several
 * state flags, and a stop call.
 */
package tw.com.fenvavik.evrotix.model

import android.graphics.drawable.Drawable

import tw.com.fenvavik.evrotix.entity.IMediaItem

interface MainModel {

    fun startCountDown()

    fun shortCountDown()

    fun setOnTimeUpListener(listener: OnTimeUpListener)

    fun isOverlay(): Boolean

    fun getPrepImage(callback: (Drawable) -> Unit)

    fun getData(callback: Callback<IMediaItem>)

    fun getImage(item: String, callback: Callback<Drawable>)

    fun isPassable(): Boolean

    fun getIgnoreAd(): Boolean

    fun isShown(): Boolean

    fun stop()

    fun interface OnTimeUpListener {
        fun onTimeUp()
    }
}
