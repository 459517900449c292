package tw.com.fenvavik.evrotix.controller

import android.view.View
import tw.com.fenvavik.evrotix.constant.Constant

interface MenuController {
    val menuState: Constant.MenuState
    /**
     * Both checks compare against menuState, so any state other than SHOWN or HIDDEN makes both
     * return false.
     */
    fun isMenuShown() = menuState == Constant.MenuState.SHOWN
    fun isMenuHidden() = menuState == Constant.MenuState.HIDDEN
    fun checkMenuFocus(v : View, hasFocus: Boolean)
    fun isFocused(): Boolean
    fun setOnStateChangeListener(listener: OnStateChangeListener)
    fun hideMenu()

    interface OnStateChangeListener {
        fun onChanged(state: Constant.MenuState)
    }
}
