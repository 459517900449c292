/*
 * Room entity for an app's row in appItems, keyed by package name; the icon is transient and not
 * stored. A positive hot key or the auto-start flag marks the app as used, and copyMark copies
 * those marks and chosen from another item.
 */
package tw.com.fenvavik.evrotix.entity.app

import android.graphics.drawable.Drawable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "appItems")
data class AppItem @JvmOverloads constructor(override var label:String, @PrimaryKey @ColumnInfo(name = "key") override var packageName:String, @Transient override var icon: Drawable? = null): IAppItem, IApp{

    var autoStart = false

    /**
     * Starts at -1; only values above 0 count as a hot key in isUsed and appAction.
     */
    @ColumnInfo(name = "hot_key")
    override var hotKey = -1
    override var chosen = false

    /**
     * Stored for AppDao's queries: '1' while the app holds a hot key, else '2' while it is the
     * auto-start app.
     */
    @ColumnInfo(name = "app_action")
    var appAction = ""
        get() = if (hotKey > 0) "1" else if (autoStart) "2" else ""

    override fun equals(other: Any?): Boolean {
        // Any non-AppItem, null included, fails the cast and yields false.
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

    fun copyMark(item: AppItem)
    {
        hotKey = item.hotKey
        autoStart = item.autoStart
        chosen = item.chosen
    }

    fun isUsed():Boolean
    {
        return hotKey > 0 || autoStart
    }


}
