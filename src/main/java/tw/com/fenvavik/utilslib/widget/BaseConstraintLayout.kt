package tw.com.fenvavik.utilslib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 於預設的 [ConstraintLayout] 增加 OnFocusEndListener 方便控制 "焦點的行為"
 */
open class BaseConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0, defStyleRes: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Readable from outside but set only through setOnFocusEndListener. Null turns off the
     * fallback.
     */
    var focusEndListener: OnFocusEndListener? = null
        private set

    fun setOnFocusEndListener(listener: OnFocusEndListener?) {
        focusEndListener = listener
    }

    /**
     * Consulted only after super.dispatchUnhandledMove returns false. A null listener or a false
     * result leaves the move unhandled.
     */
    fun interface OnFocusEndListener {
        /**
         * 當焦點移動未被 `this` 處理時呼叫
         *
         * @param focused 目前取得焦點的 view
         * @return 若 false 代表未處理此移動
         */
        fun onFocusEnd(focused: View?, direction: Int): Boolean
    }

    /**
     * 處置所有被移出 `this` 的 [focused] 的移動動作
     *
     * @return false 若未攔截
     */
    override fun dispatchUnhandledMove(focused: View?, direction: Int): Boolean =
        super.dispatchUnhandledMove(focused, direction) ||
                focusEndListener?.onFocusEnd(focused, direction) == true
}
