package tw.com.fenvavik.evrotix.model

import tw.com.fenvavik.evrotix.entity.bulletin.BulletinItem

interface BulletinModel {

    /**
     * Extends Callback with delete and update notifications used by loadMore.
     */
    interface BaseCallback : Callback {
        fun onDelete(list: List<*>)
        fun onUpdate(map: Map<*, *>)
    }

    val isConnected: Boolean

    fun getItem(position: Int): BulletinItem
    fun getImage(position: Int, callback: Callback)
    fun getData(callback: Callback)
    fun loadNew(callback: Callback)
    fun loadMore(callback: BaseCallback)
    fun stopDownload()
}
