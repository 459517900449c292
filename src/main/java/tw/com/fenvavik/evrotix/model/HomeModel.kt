/*
 * Declares a data source for ad drawables and URLs, app items with their drawables and downloads,
 * hotkey drawables, a logo, bulletins and videos. Changes go to a single OnChangeListener, which
 * can be set or cleared with null. start, stop and destroy bound its activity.
 */
package tw.com.fenvavik.evrotix.model

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

import tw.com.fenvavik.evrotix.entity.app.IAppItem
import tw.com.fenvavik.evrotix.entity.bulletin.IBulletinItem
import tw.com.fenvavik.evrotix.entity.home.IHomeVideo
import tw.com.fenvavik.evrotix.manager.download.IDownloadHelper

interface HomeModel {

    interface OnChangeListener {

        fun onBulletinChange(item: IBulletinItem?)
        fun onVideoChange(video: IHomeVideo?)
        /**
         * Overriding classes inherit the default of true for animate and cannot declare their own
         * default.
         */
        fun onAdChange(list: List<Drawable?>, animate: Boolean = true)
        fun onAppsChange()
        fun onLogoChange()
    }

    var adIndex: Int

    fun isDownloadable(position: Int): Boolean
    fun getAdDrawables(callback: ImageCallback)
    fun getAdUrl(position: Int): String?
    fun getAppItem(position: Int): IAppItem?
    fun getAppDrawable(position: Int, callback: Callback<Drawable?>)
    /**
     * Hotkey drawables come back as an array whose entries may be null.
     */
    fun getHotkeyDrawables(manager: PackageManager, callback: (Array<Drawable?>) -> Unit)
    fun reload(callback: (Boolean) -> Unit)
    fun downloadApp(position: Int, listener: IDownloadHelper.OnChangeListener)
    fun reloadHotkey()
    fun saveHotkey(manager: PackageManager, callback: (String) -> Unit)
    fun setOnChangeListener(listener: OnChangeListener?)
    fun getLogo(callback: Callback<Drawable?>)
    fun destroy()
    fun start()
    fun stop()
}
