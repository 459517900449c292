package tw.com.fenvavik.evrotix.model

import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.db.BaseDatabase
import tw.com.fenvavik.evrotix.entity.page.MenuItem
import tw.com.fenvavik.evrotix.manager.download.IDownloadHelper

interface PageModel {

    fun getMenuPosition(): Int

    fun setMenuPosition(index: Int)

    /**
     * Unlike the no-argument overload, this lookup returns a nullable Int; check for null before
     * using it as an index.
     */
    fun getMenuPosition(type: Constant.MenuType, name: String): Int?

    fun getMarqueeUrl(index: Int): String

    fun isGuidedNetwork(): Boolean

    fun setGuidedNetwork(flag: Boolean)

    fun loadIcons(callback: (success: Boolean) -> Unit)

    fun downloadUpdate(listener: IDownloadHelper.OnChangeListener)

    fun getMenuItem(index: Int): MenuItem

    fun getLogo(callback: Callback)

    fun getAutoStart(callback: (flag: Boolean) -> Unit)

    fun checkVersion(callback: (flag: Boolean) -> Unit)

    fun switchProject(item: String, callback: (flag: Boolean) -> Unit)

    fun stop()

    fun setOnHomeClickListener(listener: OnHomeClickListener)

    fun setOnMarqueeChangeListener(listener: OnMarqueeChangeListener)

    fun getMenu(callback: Callback)

    fun getApi(): IApiModel

    fun getDb(): BaseDatabase

    /**
     * Top and bottom lists are reported through separate calls, so one can change without the
     * other.
     */
    interface OnMarqueeChangeListener {

        fun onTopChange(topList: List<String>)

        fun onBottomChange(bottomList: List<String>)

    }

    interface OnHomeClickListener {

        fun onHomeClick()
    }
}
