/*
 * Holds app-wide constants and enums for menu, network, update, video, QR code, recharge and image
 * states. It also has a log file path, built once on first access by the lazy delegate and kept
 * after that. It also has an intent that opens the TV settings screen.
 */
package tw.com.fenvavik.evrotix.constant

import android.content.ComponentName
import android.content.Intent

import tw.com.fenvavik.utilslib.tools.UtilsFile

object Constant {

    // 記錄錯誤檔
    val LOG_PATH: String by lazy { UtilsFile.getDownloadPath("EvroTix.txt") }

    // 進入系統設定頁面
    val settingIntent: Intent get() {

        // The getter runs on every access and builds a fresh Intent each time, so callers can
        // change it without affecting other callers.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // Uses an explicit component, so starting it on a device without this settings package
        // throws ActivityNotFoundException.
        intent.component = ComponentName(
            "com.android.tv.settings",
            "com.android.tv.settings.MainSettings"
        )
        return intent
    }

    // 選單
    enum class MenuState { SHOWN, RUNNING, HIDDEN, NONE }

    // 網路模式圖示
    enum class NetworkMode { ETHERNET, WIFI_FULL, WIFI_MID, WIFI_LOW, UNKNOWN }

    // 選單
    enum class MenuType { HOME, TEACHING, VIDEO, APPLY, SETTING, RECHARGE, CUSTOMER_SERVICE, CUSTOM, PROJECT }

    // 應用程式執行模式
    enum class AppMode { HOT_KEY, AUTO_START, VOICE, NORMAL, OTHER }

    // 應用程式更新顯示狀態
    enum class UpdateStates { STORAGE, NETWORK, FAILED, ERROR, MESSAGE }

    // 影片類型
    enum class VideoType { CATALOG, CONTENTS, KEYWORDS }

    // 儲值及辦卡圖示類型
    enum class QrCodeType { TEXT, IMAGE, NULL }

    // 儲值及辦卡類型
    enum class RechargeType { MAIN, CUSTOM1, CUSTOM2, UNKNOWN }

    // 記憶體圖片歸屬
    enum class ImageBelong { DEFAULT, YOUTUBE, YOUTUBE_TEMP, SAVE }
}
