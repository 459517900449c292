/*
 * Holds app settings read by loadConfig, which first runs when getInstance lazily builds the
 * singleton, from a JSON file named EvroTix.ini in the download folder. loadConfig asks
 * getConfigFile for the file, reads and parses it, and copies flags, marquee interval and server
 * address into read-only properties. A missing file, unreadable text or unparsable JSON keeps the
 * current values, and thrown errors are logged instead.
 */
package tw.com.fenvavik.evrotix.manager

import java.io.File
import java.io.FileNotFoundException
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.utilslib.tools.UtilsFile
import tw.com.fenvavik.utilslib.tools.UtilsJson

class ConfigManager private constructor() : IConfigManager {

    companion object {

        private var mInstance: ConfigManager? = null

        fun getInstance(): ConfigManager = mInstance ?: ConfigManager().also {
            mInstance = it
        }
    }

    // override
    override var ignoreMain: Boolean = false
        private set
    override var ignoreRegister: Boolean = false
        private set
    override var isWriteLog: Boolean = BaseApp.isBuildDebug()
        private set
    override var marqueeInterval: Int = 0
        private set
    override var apiHost: String = "https://api.example"
        private set
    override var filesHost: String = "https://files.example"
        private set

    init {
        loadConfig()
    }

    fun loadConfig() {
        try {
            val file = getConfigFile() ?: return
            val text = UtilsFile.readText(file) ?: return
            val jConfig = UtilsJson.parseJSONObject(text) ?: return
            // Logging that is already on stays on, as in a debug build; the file can turn it on
            // but never off.
            if (!isWriteLog) {
                isWriteLog = jConfig.optBoolean("write_log")
            }
            // Absent keys read as false or 0, so a reload resets these values.
            ignoreMain = jConfig.optBoolean("ignore_main")
            ignoreRegister = jConfig.optBoolean("ignore_register")
            marqueeInterval = jConfig.optInt("marquee_interval")
            // One server address serves both the API and the files; without it the default hosts
            // are used.
            val serverUrl = jConfig.optString("server_url")
            apiHost = serverUrl.ifBlank { "https://api.example" }
            filesHost = serverUrl.ifBlank { "https://files.example" }
        } catch (e: java.lang.Exception) {
            BaseApp.appLog("loadConfig() failed - $e")
        }
    }

    /** An exact name match wins over a case-insensitive one. */
    @Throws(FileNotFoundException::class)
    fun getConfigFile(): File? {
        val files = File(UtilsFile.getDownloadPath())
        // A missing download folder throws here, and loadConfig catches and logs it.
        if (!files.exists()) throw FileNotFoundException()

        var target: File? = null
        var tempt: File? = null
        if (files.isDirectory) {
            // With files evrotix.ini and EvroTix.ini, the exact EvroTix.ini is returned; with only
            // EVROTIX.INI and evrotix.ini, whichever is listed first is kept.
            files.listFiles()?.forEach {
                if (it.name == "EvroTix.ini") {
                    target = it
                } else if (tempt == null && it.name.equals("EvroTix.ini", ignoreCase = true)) {
                    tempt = it
                }
            }
        } else {
            if (files.name == "EvroTix.ini") {
                target = files
            } else if (files.name.equals("EvroTix.ini", ignoreCase = true)) {
                tempt = files
            }
        }
        return target ?: tempt
    }
}
