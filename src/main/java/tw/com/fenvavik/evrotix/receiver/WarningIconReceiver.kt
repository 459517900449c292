/*
 * Declares the current list of warnings and a one-method listener that is told of a single
 * warning.
 */
package tw.com.fenvavik.evrotix.receiver

import tw.com.fenvavik.evrotix.constant.WarningConstant.WarningType as Warning

interface WarningIconReceiver {

    /**
     * 取得設定的警告
     */
    val warnings: List<Warning>

    /**
     * Being a fun interface, it can be given as a lambda.
     */
    fun interface OnWarningListener {
        fun onWarning(warning: Warning)
    }

    /**
     * 設定警告的listener
     */
    abstract fun setOnWarningListener(listener: OnWarningListener?)

}
