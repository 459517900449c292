/*
 * Generic insert, update and delete operations that Room implements for each DAO that extends this
 * with a concrete entity type.
 */
package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: T): Long
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(list: List<T>)
    @Update
    suspend fun update(item: T)
    @Update
    suspend fun update(list: List<T>)
    @Delete
    suspend fun delete(item: List<T>)
}
