/*
 * Fields that BulletinItem and PopBulletin both implement.
 */
package tw.com.fenvavik.evrotix.entity.bulletin

interface IBulletinItem {
    val id: Int
    val title: String
    val message: String
    val date: String
    val isRead: Boolean
}
