/*
 * Resolves child names to files or cache paths; the cache child is optional.
 */
package tw.com.fenvavik.evrotix.manager

interface IFileManager {

    fun getFilesPath(child: String): String

    fun getCachePath(child: String? = null): String
}
