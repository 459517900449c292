/*
 * Acts as the presenter between a video-browsing view and VideoModel: it forwards user actions
 * such as start, search, paging, item selection, back and password to the model, and pushes the
 * results back to the view. Selecting an item passes this presenter to model.getItem as the
 * ItemCallback, and the model replies through the onItems, onMedia, onKeyword and onPassword
 * overrides. Each successful content load is followed by a thumbnail request. The constructor
 * registers the presenter on the view before any other call.
 */
package tw.com.fenvavik.evrotix.presenter

import tw.com.fenvavik.evrotix.constant.Constant.VideoType
import tw.com.fenvavik.evrotix.contract.VideoContract
import tw.com.fenvavik.evrotix.entity.IMediaItem
import tw.com.fenvavik.evrotix.entity.video.IVideoItem
import tw.com.fenvavik.evrotix.model.Callback
import tw.com.fenvavik.evrotix.model.VideoModel
import tw.com.fenvavik.evrotix.model.VideoModel.ItemCallback
import tw.com.fenvavik.evrotix.model.VideoModel.ThumbnailCallback
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.utilslib.tools.LogUtils

class VideoPt(private val view: VideoContract.View,
              private val model: VideoModel) : VideoContract.Presenter, ItemCallback {

    private val TAG = VideoPt::class.java.simpleName

    init {
        view.presenter = this
    }

    override fun onStart() {
        view.onLoadTitle(model.title, model.icon)

        // Search UI and history are set up only when the model is searchable and its search is not
        // yet initialised; loadData runs in either case.
        if (model.isSearchable && !model.isInitSearch) {
            view.initSearch()
            model.getHistories(view::onLoadHistory)
        }

        loadData()
    }

    override fun onStop() {
        model.stop()
    }

    override fun onCancel() {
        model.setCancel()
        // After cancelling, navigation follows the same path as a back press, so the view returns
        // to the parent level.
        onBackPressed()
    }

    override fun onSearch(word: String) {
        view.isLoading = true
        model.searchByText(word, object : Callback<List<IVideoItem>> {
            override fun onSuccess(result: List<IVideoItem>) {
                view.onLoadSearch(word, result, model.hasNext)
                loadThumbnail(view::onLoadContentThumbnail)
            }

            override fun onFailed(msg: String) {
                LogUtils.w(TAG, "searchByText($word) failed: $msg")
                view.onSearchFailed(word)
            }
        })
        // History is requested as soon as the search starts, without waiting for the search
        // result.
        model.getHistories(view::onLoadHistory)
    }

    override fun onLoadMore() {
        model.loadMore(object : Callback<List<IVideoItem>> {
            override fun onSuccess(result: List<IVideoItem>) {
                view.onLoadMore(result, model.hasNext)
                loadThumbnail(view::onLoadContentThumbnail)
            }

            override fun onFailed(msg: String) {
                LogUtils.w(TAG, "loadMore() failed: $msg")
                view.onLoadMoreFailed()
            }
        })
    }

    override fun onSelectItem(position: Int, offset: IntArray) {
        model.getItem(position, offset, this)
    }

    /**
     * Returns whatever getParent returns. If the parent's data is already available it is shown as
     * a CATALOG at the saved index and offset; if it is empty, loadData fetches it again and
     * restores the same position.
     */
    override fun onBackPressed(): Boolean = model.getParent { data, index, offset ->
        view.onPathChange(model.path)

        if (data.isNotEmpty()) {
            view.onLoadContent(VideoType.CATALOG, data, index, offset)
        } else {
            loadData(index, offset)
        }
    }

    override fun onItems(type: VideoType, data: List<IVideoItem>) {
        view.onPathChange(model.path)
        view.onLoadContent(type, data)
        loadThumbnail(view::onLoadContentThumbnail)
    }

    override fun onMedia(item: IMediaItem) {
        try {
            // Both e_video and i_video show a plain video with content and content2. A YouTube URL
            // that converts to null gives showVideoFailed(true). ppt prefers content2 and falls
            // back to content. An unknown type throws, and the catch turns that into
            // showVideoFailed().
            when (item.type) {
                "e_video" -> view.showVideo("video", item.content, item.content2)
                "i_video" -> view.showVideo("video", item.content, item.content2)
                "youtube" -> BaseUtils.convertYouTubeUrl(item.content)?.let {
                    view.showVideo("youtube", it)
                } ?: view.showVideoFailed(true)
                "youtube_id" -> view.showVideo("youtube", item.content)
                "ppt" -> getPowerPoint(item.content2 ?: item.content)
                else -> throw IllegalArgumentException("Unknown video type.")
            }
        } catch (e: Exception) {
            LogUtils.w(TAG, "onMedia(${item.type}, ${item.content}) failed, e: $e")
            view.showVideoFailed()
        }
    }

    override fun onKeyword(data: List<IVideoItem>, msg: String?) {
        // A blank but non-null msg keeps the view loading and returns early. A null msg means
        // success and loads thumbnails. Any other msg still shows the data, then reports the
        // failure.
        if (msg?.isBlank() == true) {
            view.isLoading = true
            return
        }

        view.onPathChange(model.path)
        view.onLoadKeyword(data, model.hasNext)

        if (msg == null) {
            loadThumbnail(view::onLoadContentThumbnail)
        } else {
            LogUtils.w(TAG, "load keyword failed. $msg")
            view.onKeywordFailed()
        }
    }

    override fun onPassword() {
        view.requestPassword {
            // The wrong-password message appears only when passCatalog returns false and the input
            // is non-null, so a null input never shows it.
            if (!model.passCatalog(it, this) && it != null) {
                view.showPasswordWrong()
            }
        }
    }

    /**
     * Both defaults give a fresh load at the top; onBackPressed passes the saved index and offset
     * instead.
     */
    fun loadData(index: Int = 0, offset: IntArray? = null) {
        model.getData(object : Callback<List<IVideoItem>> {
            override fun onSuccess(result: List<IVideoItem>) {
                view.onLoad(result, index, offset)
                loadThumbnail(view::onLoadThumbnail)
            }

            override fun onFailed(msg: String) {
                LogUtils.w(TAG, "getData() failed: $msg")
            }
        })
    }

    fun loadThumbnail(action: (Int) -> Unit) {
        // The path is captured when the request is made, so later thumbnails can be compared
        // against the current model.path.
        val path = model.path
        model.getThumbnails(object : ThumbnailCallback {
            override fun onLoad(index: Int) {
                // Ignore thumbnails that arrive after the path has changed
                if (path == model.path) {
                    action.invoke(index)
                }
            }

            override fun onFailed(msg: String) {
                LogUtils.w(TAG, "getThumbnails() failed: $msg")
            }
        })
    }

    fun getPowerPoint(url: String) {
        // The loading flag is cleared on both success and failure so the view never stays in the
        // loading state.
        view.isLoading = true
        model.getPowerPoint(url, object : Callback<List<String>> {
            override fun onSuccess(result: List<String>) {
                view.isLoading = false
                view.showPowerPoint(result)
            }

            override fun onFailed(msg: String) {
                view.isLoading = false
                view.showPowerPointFailed()
            }
        })
    }
}
