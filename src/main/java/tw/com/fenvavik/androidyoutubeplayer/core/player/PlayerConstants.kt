package tw.com.fenvavik.androidyoutubeplayer.core.player

/**
 * Holds only nested types and no state, so it is never needed as an instance.
 */
class PlayerConstants {

    // 播放器請求參數
    data class PlayerParams(
        val videoId: String,
        val playerPosition: PlayerPosition,
        val playDuration: PlayerDuration,
        val videoQuality: PlayerQuality,
        val playCount: Int
    )

    // 影片清單播放參數
    data class PlayerPosition(
        val currentVideoIndex: Int,
        val videoStartPosition: Float
    )

    // 影片播放長度
    data class PlayerDuration(
        val videoDuration: Float = 0F,
        val videoStartSeconds: Float = 0F,
        val videoEndSeconds: Float = 0F
    )

    // 影片畫質
    enum class PlayerQuality {
        /**
         * Unlike PlaybackQuality, this enum also has DEFAULT, so a value of one cannot always be
         * carried over to the other.
         */
        SMALL, // 320x240
        MEDIUM, // 640x480
        LARGE, // 853x480
        HD720, // 1280x720
        HD1080, // 1920x1080
        HIGH_RES, // 比1080p更高的解析度
        DEFAULT, // 自動解析度
        UNKNOWN
    }


    // 播放器相關錯誤
    enum class PlayerError {
        // YouTube 所要求的影片 ID 不正確
        INVALID_PARAMETER_IN_REQUEST,

        // 該影片不可嵌入或者已不存在
        HTML_5_PLAYER,

        // 10 該影片未公開播放。
        // 101 該影片不允許在播放器中播放。
        // 150 與 101 相同，只不過是以模糊方式標示該影片為可播放的。
        VIDEO_NOT_FOUND,
        NONE
    }

    // 播放廣告
    enum class PlayerAdStatus {
        START,
        END
    }

    // 播放狀態
    enum class PlayerState {

        // 播放完成
        // 在未開始播放或是影片播放已結束
        ENDED,

        // 播放中
        // 影片正常播放中
        PLAYING,

        // 暫停
        // 影片暫停播放中
        PAUSED,

        // 緩衝中
        // 影片正在緩衝中
        BUFFERING,

        // 影片已被取用
        // 您可以從播放清單中預行載入影片
        VIDEO_CUED,

        // 無動作
        UNKNOWN
    }

    // 播放速度
    enum class PlaybackRate {
        UNKNOWN,
        RATE_0_25,
        RATE_0_5,
        RATE_1,
        RATE_1_5,
        RATE_2
    }

    // 影片播放畫質
    enum class PlaybackQuality {
        // [大螢幕] 微型影像 144p
        SMALL,

        // [中螢幕] 普清影像 360p
        MEDIUM,

        // [大螢幕] 標清影像 480p
        LARGE,

        // [大螢幕] 高清影像 720p
        HD720,

        // [大螢幕] 全高清影像 1080p
        HD1080,

        // [大螢幕] 超清影像 4k
        HIGH_RES,

        // 未知
        UNKNOWN
    }

    // 所有的播放器相關功能
    enum class PlayerFeature {

        // 播放結束時是否循環播放影片 (0), 1: 是, 0: 否
        LOOP,

        // 是否顯示影片資訊
        SHOW_INFO,

        // 活動畫面模式是否隱藏影片
        // 活動影像模式是否僅分享影片, 影片外觀選項不會顯示於播放器控制項中
        MODEST_BRANDING,

        // 是否隱藏點數播放器控制項。此參數適用於 IFrame 嵌入式播放器。
        // 0 - 不顯示 (對小尺寸播放器而言),1 - 顯示 (對大尺寸播放器而言)
        CONTROL,

        /**
         * Only NO_COOKIE (1) and USE_COOKIE (0) set this feature.
         */
        NO_COOKIE,

        // 是否顯示頂端的 "影片網址全部分享" 及 "嵌入影片"，值1時，不會顯示如下圖所示
        // 值為2時，網頁刷新後，會顯示列表按鈕
        NO_LIST,

        // 是否顯示影片資訊
        INFO,

        // 影片前後的黑色區域為黑邊
        HEIGHT,

        // 是否顯示無法播放訊息
        PLAYS_INLINE,

        // 顯示品牌標誌
        SHOW_BRANDING,

        // 是否準備預載入播放器
        PRE_LOAD,

        // 是否啟用 takeover 功能
        TAKE_OVER,

        // 是否顯示軟體說明訊息
        ENCRY_HELP,

        CACHE
    }

    // 所有可取用的功能
    enum class PlayerFeatureSetting(val track: PlayerFeature, val value: Int) {
        /**
         * Each setting pairs a feature with the integer sent for it; read the number, not the
         * name, since NO_BRANDING, NO_COOKIE and NO_TAKE_OVER carry 1 while their USE_ partners
         * carry 0.
         */
        NO_LOOP(PlayerFeature.LOOP, 0),
        USE_LOOP(PlayerFeature.LOOP, 1),
        NO_HINT(PlayerFeature.SHOW_INFO, 0),
        USE_HINT(PlayerFeature.SHOW_INFO, 1),
        NO_BRANDING(PlayerFeature.MODEST_BRANDING, 1),
        USE_BRANDING(PlayerFeature.MODEST_BRANDING, 0),
        NO_SHOUTCUT(PlayerFeature.CONTROL, 0),
        USE_SHOUTCUT(PlayerFeature.CONTROL, 1),
        NO_COOKIE(PlayerFeature.NO_COOKIE, 1),
        USE_COOKIE(PlayerFeature.NO_COOKIE, 0),
        /**
         * The NO_LIST feature takes three values here: 2, 1 and 0.
         */
        NO_LIST(PlayerFeature.NO_LIST, 2),
        SHOW_LIST(PlayerFeature.NO_LIST, 1),
        NO_URL(PlayerFeature.NO_LIST, 0),
        SHOW_HINT(PlayerFeature.INFO, 1),
        NO_HTML(PlayerFeature.INFO, 0),
        /**
         * RDC_HEIGHT and MIN_HEIGHT both carry 160, so looking a setting up by its value cannot
         * tell the two apart.
         */
        HIGH_HEIGHT(PlayerFeature.HEIGHT, 360),
        RDC_HEIGHT(PlayerFeature.HEIGHT, 160),
        MIN_HEIGHT(PlayerFeature.HEIGHT, 160),
        NO_START(PlayerFeature.PLAYS_INLINE, 0),
        USE_START(PlayerFeature.PLAYS_INLINE, 1),
        HIDE_STOP_SLEEP(PlayerFeature.SHOW_BRANDING, 1),
        SHOW_STOP_SLEEP(PlayerFeature.SHOW_BRANDING, 0),
        PRE_LOAD(PlayerFeature.PRE_LOAD, 1),
        NO_PRE_LOAD(PlayerFeature.PRE_LOAD, 0),
        USE_TAKE_OVER(PlayerFeature.TAKE_OVER, 0),
        NO_TAKE_OVER(PlayerFeature.TAKE_OVER, 1),
        USE_HELP(PlayerFeature.ENCRY_HELP, 1),
        NO_HELP(PlayerFeature.ENCRY_HELP, 0),
        NO_CACHE(PlayerFeature.CACHE, 0),
        USE_CACHE(PlayerFeature.CACHE, 1)
    }

    // 影片品質控制 (播放器尺寸)
    enum class PlayerPixel(val value: Int) {

        // [大螢幕] 微型影像 144p
        SMALL(520),

        // [中螢幕] 普清影像 360p
        MEDIUM(640),

        // [大螢幕] 標清影像 480p
        LARGE(1024),

        // [大螢幕] 高清影像 720p
        HD720(1280),

        // [大螢幕] 全高清影像 1080p
        HD1080(1920),

        // [大螢幕] 超清影像 4k
        HIGH_RES(3840)
    }
}

// 影片播放速度換成實際數字
fun PlayerConstants.PlaybackRate.toFloat(): Float =
    when (this) {
        // An unknown rate plays at 1.0, the same speed as RATE_1.
        PlayerConstants.PlaybackRate.UNKNOWN -> 1.0F
        PlayerConstants.PlaybackRate.RATE_0_25 -> 0.25F
        PlayerConstants.PlaybackRate.RATE_0_5 -> 0.5F
        PlayerConstants.PlaybackRate.RATE_1 -> 1.0F
        PlayerConstants.PlaybackRate.RATE_1_5 -> 1.5F
        PlayerConstants.PlaybackRate.RATE_2 -> 2.0F
    }
