/*
 * Declares an enable flag and one app item fetched through ItemCallback, which may receive null.
 */
package tw.com.fenvavik.evrotix.model

import android.content.pm.PackageManager

import tw.com.fenvavik.evrotix.entity.app.IAppItem

interface AutoStartModel {

    fun interface ItemCallback {
        fun onResult(item: IAppItem?)
    }

    var isEnable: Boolean

    fun getItem(manager: PackageManager, callback: ItemCallback)
    fun reload()
}
