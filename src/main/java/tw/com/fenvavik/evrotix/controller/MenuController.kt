/*
 * Contract for a menu's visibility state, focus tracking and show/hide actions, with a single
 * listener reporting each state change.
 */
package tw.com.fenvavik.evrotix.controller

import android.view.View
import tw.com.fenvavik.evrotix.constant.Constant

interface MenuController {
    val menuState: Constant.MenuState
    /**
     * Both flags are computed from menuState on every read; a value other than SHOWN or HIDDEN
     * makes both false.
     */
    val isMenuShown get() = menuState == Constant.MenuState.SHOWN
    val isMenuHidden get() = menuState == Constant.MenuState.HIDDEN
    fun checkMenuFocus(v : View, hasFocus: Boolean)
    val isFocused: Boolean
    fun setOnStateChangeListener(listener: OnStateChangeListener?)
    fun showMenu()
    fun hideMenu()

    fun interface OnStateChangeListener {
        fun onChanged(state: Constant.MenuState)
    }
}
