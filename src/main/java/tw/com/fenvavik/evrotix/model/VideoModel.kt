package tw.com.fenvavik.evrotix.model

import android.graphics.drawable.Drawable
import tw.com.fenvavik.evrotix.constant.Constant
import tw.com.fenvavik.evrotix.entity.IMediaItem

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
    val icon: Drawable

    /**
     *  是否還有下一層
     */
    val hasNext: Boolean

    /**
     *  近期瀏覽
     */
    fun getHistories(getSelect: (Any?) -> Unit)

    /**
     *  取得資料
     */
    fun getData(callback: Callback)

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
    fun getItem(position: Int, offset: IntArray?, callback: ItemCallback)

    /**
     *  取得項目清單
     */
    fun getPowerPoint(mediaItemJsonText: String, callback: Callback)

    /**
     *  取消目前狀態
     */
    fun setCancel()

    /**
     *  透過關鍵字搜尋資料。
     */
    fun searchByText(keyword: String, callback: Callback)

    /**
     *  透過參數列表決定目錄狀態。
     */
    fun passCatalog(path: String?, callback: ItemCallback): Boolean

    /**
     *  載入更多資料。
     */
    fun loadMore(callback: Callback)

    /**
     *  停止目前的處理。
     */
    fun stop()

    interface ParentCallback {
        // Returns a position and a non-null offset in the same form that getItem accepts.
        fun onResult(mediaItemList: List<IMediaItem>, position: Int, offset: IntArray)
    }

    interface ItemCallback {
        fun onItems(videoType: Constant.VideoType, itemList: List<*>)
        /**
         * keyword defaults to null, so implementations must handle calls that pass only the list.
         */
        fun onKeyword(itemList: List<*>, keyword: String? = null)
        fun onMedia(imItem: IMediaItem)
        fun onPassword()
    }

    interface ThumbnailCallback {
        /**
         * As an Int, timeUs tops out at 2,147,483,647. Read as microseconds, that is about 35.8
         * minutes.
         */
        fun onLoad(timeUs: Int)
        fun onFailed(reason: String)
    }

}
