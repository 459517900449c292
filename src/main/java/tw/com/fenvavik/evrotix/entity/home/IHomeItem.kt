package tw.com.fenvavik.evrotix.entity.home

import android.graphics.drawable.Drawable

/**
 * Home ad parent class
 */
interface IHomeItem {
    /**
     * Image address
     */
    val image: String

    /**
     * Link to URL
     */
    val link: String?

    /**
     * Data change time
     */
    val updated: String

    /**
     * Picture
     */
    var drawable: Drawable?

    /**
     * Whether the image is done: a drawable is set or there is no image
     * @return Boolean
     */
    fun isFinish() = drawable != null || image.isBlank()
}
