package tw.com.fenvavik.evrotix.model

import tw.com.fenvavik.evrotix.entity.bulletin.IBulletinItem

/**
 * Sorts by date ascending; equal dates fall back to id for a fixed order.
 */
fun bulletinComparator(): Comparator<IBulletinItem> = compareBy<IBulletinItem> {
    it.date
}.thenBy { it.id }
