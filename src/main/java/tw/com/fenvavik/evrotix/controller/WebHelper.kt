/*
 * Contract for opening a page given its URL string.
 */
package tw.com.fenvavik.evrotix.controller

interface WebHelper {
    fun goWeb(url: String)
}
