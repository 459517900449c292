package tw.com.fenvavik.evrotix.model

import android.graphics.drawable.Drawable
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.entity.IMediaItem
import tw.com.fenvavik.evrotix.entity.video.IVideoItem

/**
 *  視訊播放器相關資料處理
 */
interface VideoModel {
    /**
     *  是否有搜尋功能
     */
    val isSearchable: Boolean

    /**
     *  是否需要初始搜尋
     */
    val isInitSearch: Boolean

    /**
     *  目前路徑
     */
    val path: String

    /**
     *  目前標題
     */
    val title: String

    /**
     *  目前圖示
     */
    val icon: Drawable?

    /**
     *  是否還有下一層
     */
    val hasNext: Boolean

    /**
     *  近期瀏覽
     */
    fun getHistories(onResult: (List<String>) -> Unit)

    /**
     *  取得資料
     */
    fun getData(callback: Callback<List<IVideoItem>>)

    /**
     *  取得上一層資料
     */
    fun getParent(callback: ParentCallback): Boolean

    /**
     *  取的影片列表縮圖
     */
    fun getThumbnails(callback: ThumbnailCallback)

    /**
     *  取得指定項目的層次資料
     */
    fun getItem(position: Int, offset: IntArray, callback: ItemCallback)

    /**
     *  取得項目清單
     */
    fun getPowerPoint(url: String, callback: Callback<List<String>>)

    /**
     *  取消目前狀態
     */
    fun setCancel()

    /**
     *  透過關鍵字搜尋資料。
     */
    fun searchByText(keyword: String, callback: Callback<List<IVideoItem>>)

    /**
     *  透過參數列表決定目錄狀態。
     */
    fun passCatalog(path: String?, callback: ItemCallback): Boolean

    /**
     *  載入更多資料。
     */
    fun loadMore(callback: Callback<List<IVideoItem>>)

    /**
     *  停止目前的處理。
     */
    fun stop()

    fun interface ParentCallback {
        // Returns the parent's items (empty for the top level), the position and the offset saved by getItem.
        fun onResult(mediaItemList: List<IVideoItem>, position: Int, offset: IntArray?)
    }

    interface ItemCallback {
        fun onItems(videoType: Constant.VideoType, itemList: List<IVideoItem>)
        /**
         * msg defaults to null, so implementations must handle calls that pass only the list.
         */
        fun onKeyword(itemList: List<IVideoItem>, msg: String? = null)
        fun onMedia(item: IMediaItem)
        fun onPassword()
    }

    interface ThumbnailCallback {
        fun onLoad(position: Int)
        fun onFailed(reason: String)
    }

}
