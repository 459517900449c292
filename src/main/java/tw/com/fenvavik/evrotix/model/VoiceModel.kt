package tw.com.fenvavik.evrotix.model

import tw.com.fenvavik.evrotix.entity.VoiceItem
import tw.com.fenvavik.evrotix.manager.download.IDownloadHelper

/**
 *  語音指令資料處理介面
 */
interface VoiceModel {
    /**
     *  先前記錄的位移資料與位置
     */
    val offset: IntArray?
    val position: Int

    /**
     *  取得資料清單
     */
    fun getData(callback: Callback<List<VoiceItem>>)

    /**
     *  取得指定項目
     */
    fun getItem(position: Int): VoiceItem?

    /**
     *  取得指定選項的關鍵字
     */
    fun getKeyword(position: Int, offset: IntArray): String?

    /**
     *  檢查並設定文字
     */
    fun checkLabel(position: Int, label: String, action: () -> Unit)

    /**
     *  delete an item
     */
    fun delete(position: Int)

    /**
     *  Set keyword to run when voice keyword recognized.
     */
    fun setKeyword(keyword: String?, action: () -> Unit)

    /**
     *  Run keyword if voice keyword recognized.
     */
    fun runKeyword(action: (Int, String?) -> Unit)

    /**
     *  Download app from specified item position.
     */
    fun downloadApp(position:Int, listener: IDownloadHelper.OnChangeListener)

    /**
     *  重設先前位移資料
     */
    fun resetOffset()

    /**
     *  關閉其他資源
     */
    fun stop()
}
