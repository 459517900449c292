package tw.com.fenvavik.evrotix

import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import tw.com.fenvavik.evrotix.manager.ConfigManager
import tw.com.fenvavik.evrotix.stub.StubServer
import tw.com.fenvavik.utilslib.tools.UtilsFile

/**
 * The stub backend for tests and the start command: one server per JVM on a free port of 127.0.0.1,
 * serving a copy of stubs/content (the server writes into its folder).
 */
object TestServer {

    val content: Path by lazy {
        val source = Paths.get(System.getProperty("stubs.content", "../stubs/content"))
        val copy = Files.createTempDirectory("stub-content")
        source.toFile().copyRecursively(copy.toFile())
        copy
    }

    val server: StubServer by lazy {
        StubServer.start(Integer.getInteger("run.port", 0), content)
    }

    val url: String get() = server.url

    /**
     * Writes the app's EvroTix.ini with the server setting (this server unless [serverUrl] names another) and has
     * ConfigManager read it again.
     */
    fun pointAppAtServer(extra: String = "", serverUrl: String = url): String {
        File(UtilsFile.getDownloadPath()).mkdirs()
        File(UtilsFile.getDownloadPath("EvroTix.ini")).writeText("""{"server_url": "$serverUrl"$extra}""")
        ConfigManager.getInstance().loadConfig()
        return serverUrl
    }
}
