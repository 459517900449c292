/*
 * Names thumbnail sizes, from DEFAULT up to MAXRES, for picking an image resolution.
 */
package tw.com.fenvavik.evrotix.constant

class YoutubeConstant {

    // 圖片解析度
    enum class ThumbnailType {
        DEFAULT,
        MEDIUM,
        HIGH,
        STANDARD,
        MAXRES
    }
}
