package tw.com.fenvavik.evrotix.manager

interface IConfigManager {

    /** 是否啟用紀錄 */
    val isWriteLog: Boolean
    val ignoreMain: Boolean
    /** 是否略過註冊 */
    val ignoreRegister: Boolean
    /**
     * 0 when marquee_interval is missing from the config file.
     */
    val marqueeInterval: Int
    /** Scheme and host of the API server, e.g. https://api.example */
    val apiHost: String
    /** Scheme and host that relative download and image paths are prefixed with */
    val filesHost: String
}
