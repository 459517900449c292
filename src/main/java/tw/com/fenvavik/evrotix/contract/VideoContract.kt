/*
 * Links a video browsing view with its presenter: the presenter takes item selection with an id
 * array, search, load-more, cancel and back, while the view takes item lists, search and keyword
 * results, thumbnails, titles, paths, and video or slide outcomes. Password entry goes through a
 * callback that takes a nullable string, with a separate call for a wrong password.
 */
package tw.com.fenvavik.evrotix.contract

import android.graphics.drawable.Drawable
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.entity.video.IVideoItem
import tw.com.fenvavik.utilslib.mvp.BasePresenter
import tw.com.fenvavik.utilslib.mvp.BaseView

interface VideoContract {
  interface View : BaseView<Presenter> {
    fun initSearch()
    fun onLoad(list: List<IVideoItem>, position: Int, ids: IntArray?)
    fun onLoadHistory(list: List<String>)
    /**
     * The secondary video content2 defaults to null when omitted.
     */
    fun showVideo(videoType: String, content: String, content2: String? = null)
    fun showVideoFailed(goBack: Boolean = false)
    fun showPowerPoint(list: List<String>)
    fun showPowerPointFailed()
    fun requestPassword(callback: (String?) -> Unit)
    fun showPasswordWrong()
    fun onSearchFailed(keyword: String)
    /**
     * Declared as a property, so the presenter can both read and set the view's loading flag.
     */
    var isLoading: Boolean
    fun onKeywordFailed()
    fun onLoadKeyword(list: List<IVideoItem>, isTitle: Boolean)
    fun onLoadSearch(keyword: String, list: List<IVideoItem>, isTitle: Boolean)
    /**
     * position defaults to 0 and ids to null, so a caller may pass only the type and list.
     */
    fun onLoadContent(type: Constant.VideoType, list: List<IVideoItem>, position: Int = 0, ids: IntArray? = null)
    fun onLoadContentThumbnail(position: Int)
    fun onLoadThumbnail(position: Int)
    fun onLoadTitle(title: String, background: Drawable?)
    fun onLoadMoreFailed()
    fun onLoadMore(list: List<IVideoItem>, sum: Boolean)
    fun onPathChange(path: String)
  }

  interface Presenter : BasePresenter {
    fun onSelectItem(position: Int, ids: IntArray)
    fun onCancel()
    fun onSearch(keyword: String)
    fun onLoadMore()
    fun onBackPressed(): Boolean
  }
}
