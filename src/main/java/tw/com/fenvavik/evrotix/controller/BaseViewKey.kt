package tw.com.fenvavik.evrotix.controller

import android.view.KeyEvent

/**
 * Every handler returns false by default, so an implementer overrides only the keys it consumes.
 */
interface BaseViewKey {
    /**
     * 後退鍵
     * @return 為true則不會往外丟出事件, 為false就會繼續走預設的back.
     */
    fun onBackPressed():Boolean = false

    /**
     * keyUp
     * @param keyCode key.
     * @return 為true則不會往外丟出事件, 為false就會繼續走預設的back.
     */
    fun onKeyUp(keyCode:Int):Boolean = false


    /**
     * keyDown
     * @param keyCode key.
     * @return 為true則不會往外丟出事件, 為false就會繼續走預設的back.
     */
    fun onKeyDown(keyCode:Int,event: KeyEvent):Boolean = false
}
