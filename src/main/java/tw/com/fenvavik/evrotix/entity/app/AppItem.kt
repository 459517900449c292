package tw.com.fenvavik.evrotix.entity.app

import android.graphics.drawable.Drawable

data class AppItem(override var label:String, override var packageName:String, @Transient override var icon: Drawable? = null): IAppItem, IApp{

    var autoStart = false

    override var hotKey = -1
    override var chosen = false

    /**
     * Any non-AppItem, null included, fails the cast and compares unequal.
     */
    override fun equals(other: Any?): Boolean {
        return runCatching {
            other as AppItem
        }.getOrNull()?.let { item->
            // icons are compared by their shared constant state
            item.label == label && item.packageName == packageName && item.icon?.constantState == icon?.constantState
        } ?: false
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    /**
     * Copies only the user marks; label, package name and icon stay unchanged.
     */
    fun copyMark(item: AppItem)
    {
        hotKey = item.hotKey
        autoStart = item.autoStart
        chosen = item.chosen
    }

    /**
     * A hot key of zero or below, such as the default -1, counts as unset.
     */
    fun isUsed():Boolean
    {
        return hotKey > 0 || autoStart
    }


}
