/*
 * Contract for a page of bulletins and its paging state.
 */
package tw.com.fenvavik.evrotix.entity.bulletin

interface IBulletinData {
    val page: Int
    val totalPage: Int
    val hasNext: Boolean
    val newest: BulletinItem?
}
