/*
 * History entry shape, a tag and keyword, implemented by HistoryItem.
 */
package tw.com.fenvavik.evrotix.entity

interface IHistoryItem {

    val tag: String

    val keyword: String
}
