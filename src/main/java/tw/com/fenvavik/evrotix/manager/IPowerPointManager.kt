/*
 * Declares a suspending fetch of a URL into a Result holding a list of strings.
 */
package tw.com.fenvavik.evrotix.manager

import tw.com.fenvavik.evrotix.api.Result

interface IPowerPointManager {

    suspend fun get(url: String): Result<List<String>>
}
