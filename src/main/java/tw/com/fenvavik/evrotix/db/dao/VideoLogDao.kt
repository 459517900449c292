/*
 * Marks an empty interface as a Room DAO; it declares no queries.
 */
package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Dao

@Dao
interface VideoLogDao
