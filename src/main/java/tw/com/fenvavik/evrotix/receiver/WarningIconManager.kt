package tw.com.fenvavik.evrotix.receiver

class WarningIconManager private constructor() : WarningIconReceiver {
    private val mWarnings: MutableMap<Any, Warning> = mutableMapOf()

    override fun getWarnings(): List<Warning> {
        return mWarnings.values.toList()
    }

    private var mWarningListener: OnWarningListener? = null

    override fun setOnWarningListener(listener: OnWarningListener?) {
        mWarningListener = listener
    }

    companion object {
        private var mInstance: WarningIconManager? = null

        fun getInstance(): WarningIconManager {
            return mInstance ?: WarningIconManager().also {
                mInstance = it
            }
        }

        fun getReceiver(): WarningIconReceiver {
            return getInstance()
        }
    }
}
