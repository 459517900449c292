/*
 * Voice control that triggers a keyword, shows a dialog, pauses checks, opens a menu page and
 * reloads voices.
 */
package tw.com.fenvavik.evrotix.manager

import tw.com.fenvavik.evrotix.constant.Constant

interface IVoiceManager {
    fun callKeyword(keyword: String)
    fun showDialog()
    fun setPauseCheck(pause: Boolean)
    fun goPage(type: Constant.MenuType)
    val voiceCheckTick: Long
    suspend fun reloadVoices(): String?
}
