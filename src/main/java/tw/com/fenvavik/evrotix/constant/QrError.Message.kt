package tw.com.fenvavik.evrotix.constant

import tw.com.fenvavik.evrotix.constant.QrError.Error

data class Message(val error: Error, val msg: String?) {
  /**
   * Only GENERATE and NETWORK count as failed. Every other Error does not.
   */
  val isFailed: Boolean
    get() = error == Error.GENERATE || error == Error.NETWORK
}
