/*
 * Declares a bulletin source that reads data, refreshes with loadNew, and extends with loadMore,
 * whose callback also receives deleted items and updates keyed by Int.
 */
package tw.com.fenvavik.evrotix.model

import android.graphics.drawable.Drawable
import tw.com.fenvavik.evrotix.entity.bulletin.BulletinItem

interface BulletinModel {

    interface BaseCallback : Callback<List<BulletinItem>> {
        fun onDelete(list: List<BulletinItem>)
        fun onUpdate(map: Map<Int, BulletinItem>)
    }

    val isConnected: Boolean

    fun getItem(position: Int): BulletinItem?
    fun getImage(position: Int, callback: Callback<Drawable?>)
    fun getData(callback: Callback<List<BulletinItem>>)
    fun loadNew(callback: Callback<List<BulletinItem>>)
    fun loadMore(callback: BaseCallback)
    fun stopDownload()
}
