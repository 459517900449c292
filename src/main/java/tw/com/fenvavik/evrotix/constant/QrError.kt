package tw.com.fenvavik.evrotix.constant

object QrError {

  // QR 圖示錯誤: 資料未載入, 無內容, 網路下載失敗, 產生失敗
  enum class Error { LOADING, EMPTY, NETWORK, GENERATE }

  data class Message(val error: Error, val msg: String?) {
    /**
     * Only GENERATE and NETWORK count as failed. Every other Error does not.
     */
    val isFailed: Boolean
      get() = error == Error.GENERATE || error == Error.NETWORK
  }
}
