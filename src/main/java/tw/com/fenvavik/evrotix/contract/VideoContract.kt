package tw.com.fenvavik.evrotix.contract

import android.graphics.drawable.Drawable
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.utilslib.mvp.BasePresenter
import tw.com.fenvavik.utilslib.mvp.BaseView

interface VideoContract {
  interface View : BaseView {
    fun initSearch()
    /**
     * Lists are star-projected, so element types go unchecked here and implementers must cast.
     */
    fun onLoad(list: List<*>, position: Int, ids: IntArray)
    fun onLoadHistory(list: List<*>)
    /**
     * The password defaults to null when omitted.
     */
    fun showVideo(title: String, path: String, password: String? = null)
    fun showVideoFailed(withPassword: Boolean = false)
    fun showPowerPoint(list: List<*>)
    fun showPowerPointFailed()
    fun requestPassword(callback: (String?) -> Unit)
    fun showPasswordWrong()
    fun onSearchFailed(keyword: String)
    fun setLoading(loading: Boolean)
    fun onKeywordFailed()
    fun onLoadKeyword(list: List<*>, isTitle: Boolean)
    fun onLoadSearch(keyword: String, list: List<*>, isTitle: Boolean)
    /**
     * Omitting position gives 0 and omitting ids gives null, and overrides keep these defaults.
     */
    fun onLoadContent(type: Constant.VideoType, list: List<*>, position: Int = 0, ids: IntArray? = null)
    fun onLoadContentThumbnail(position: Int)
    fun onLoadThumbnail(position: Int)
    fun onLoadTitle(title: String, background: Drawable)
    fun onLoadMoreFailed()
    fun onLoadMore(list: List<*>, sum: Boolean)
    fun onPathChange(path: String)
  }

  interface Presenter : BasePresenter {
    fun onSelectItem(position: Int, ids: IntArray)
    fun onCancel()
    fun onSearch(keyword: String)
    fun onLoadMore()
    /**
     * Returns Boolean, unlike the Unit-returning onBackPressed in RegisterContract.
     */
    fun onBackPressed(): Boolean
  }
}
