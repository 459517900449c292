/*
 * Declares a list of app items read by position, which can be marked and refreshed per position,
 * with results passed to callbacks and destroy ending its use.
 */
package tw.com.fenvavik.evrotix.model

import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.entity.app.AppItem

interface AppModel {

    fun interface OnFinishCallback {
        fun onFinish(mode: Constant.AppMode)
    }

    fun interface OnRefreshListener {
        fun onRefresh(position: Int)
    }

    val isNormal: Boolean

    fun isMarked(position: Int): Boolean
    fun isSelected(position: Int): Boolean
    fun getItem(position: Int): AppItem
    fun getApps(callback: (List<AppItem>) -> Unit)
    fun setOnRefreshListener(listener: OnRefreshListener)
    /**
     * The callback may be null; when one is given, it receives a Constant.AppMode.
     */
    fun markItem(position: Int, callback: OnFinishCallback?)
    fun destroy()
}
