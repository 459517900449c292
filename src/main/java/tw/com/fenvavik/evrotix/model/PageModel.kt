/*
 * Defines a page-level model covering menu navigation, marquee lists, logo and icon loading,
 * update downloads, version checks, project switching and an auto-start item. Most results arrive
 * through callbacks or listeners, while getApi and getDb expose the underlying API model and
 * database directly to callers.
 */
package tw.com.fenvavik.evrotix.model

import android.graphics.drawable.Drawable
import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.entity.app.AppItem
import tw.com.fenvavik.evrotix.entity.page.IMarqueeItem
import tw.com.fenvavik.evrotix.entity.page.MenuItem
import tw.com.fenvavik.evrotix.manager.download.IDownloadHelper

interface PageModel {

    var menuPosition: Int

    /**
     * Unlike menuPosition, this lookup returns a nullable Int; check for null before
     * using it as an index.
     */
    fun getMenuPosition(type: Constant.MenuType, name: String?): Int?

    fun getMarqueeUrl(index: Int): String?

    var isGuidedNetwork: Boolean

    /**
     * The callback receives only an index, not the loaded icon itself.
     */
    fun loadIcons(callback: (index: Int) -> Unit)

    fun downloadUpdate(listener: IDownloadHelper.OnChangeListener)

    fun getMenuItem(index: Int): MenuItem?

    fun getLogo(callback: Callback<Drawable?>)

    fun getAutoStart(callback: (item: AppItem) -> Unit)

    fun checkVersion(callback: (version: String) -> Unit)

    fun switchProject(item: String?, callback: (msg: String?) -> Unit)

    fun stop()

    fun setOnHomeClickListener(listener: OnHomeClickListener)

    fun setOnMarqueeChangeListener(listener: OnMarqueeChangeListener)

    fun getMenu(callback: Callback<MutableList<MenuItem>>)

    fun getApi(): IApiModel

    fun getDb(): BaseDatabase

    /**
     * The top and bottom marquee lists are reported through separate methods, so any
     * implementation must supply both.
     */
    interface OnMarqueeChangeListener {

        fun onTopChange(topList: List<IMarqueeItem>)

        fun onBottomChange(bottomList: List<IMarqueeItem>)

    }

    /**
     * Because this is a fun interface, callers can pass a lambda to setOnHomeClickListener.
     */
    fun interface OnHomeClickListener {

        fun onHomeClick()
    }
}
