package tw.com.fenvavik.evrotix.manager

interface IPowerPointManager {

    suspend fun get(url: String): Any?
}
