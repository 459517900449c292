package tw.com.fenvavik.evrotix.receiver

interface WarningIconReceiver {

    /**
     * 取得設定的警告
     */
    fun getWarnings(): List<Warning>

    interface OnWarningListener

    /**
     * 設定警告的listener
     */
    abstract fun setOnWarningListener(listener: OnWarningListener?)

}
