package tw.com.fenvavik.evrotix.controller

/**
 * onFocusEnd is the only member without a default, so every view must decide how focus moves to
 * the next tab.
 */
interface IBaseView: BaseViewKey {
    /**
     * fullscreen or not
     * @return true=fullscreen, false= not fullscreen.
     */
    fun isFullscreen():Boolean = false

    /**
     * 當右邊無按鍵可按, 要往下個TAB時, 呼叫此方法
     * @param direction direction.
     */
    fun onFocusEnd(direction: Int):Boolean

    interface OnFullscreenOffListener{
        fun onFullscreenOff()
    }
}
