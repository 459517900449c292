/*
 * Stores a Q&A list and a single CSData record. On write, each QAItem is split through QACrossRef
 * into one QAEntity row and its QASub rows. On read, rows loaded as QACrossRef are turned back
 * into QAItem. The @Transaction methods make each split write, read or delete succeed or fail as a
 * whole.
 */
package tw.com.fenvavik.evrotix.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import tw.com.fenvavik.evrotix.entity.cs.CSData
import tw.com.fenvavik.evrotix.entity.cs.QACrossRef
import tw.com.fenvavik.evrotix.entity.cs.QAEntity
import tw.com.fenvavik.evrotix.entity.cs.QAItem
import tw.com.fenvavik.evrotix.entity.cs.QASub

@Dao
interface CSDao {
    @Transaction
    suspend fun insert(items: List<QAItem>) {
        // Every cross ref is built before the first write, so a failing conversion throws before
        // any row changes.
        val refs = mutableListOf<QACrossRef>()
        items.forEach { item ->
            refs.add(QACrossRef(item))
        }
        refs.forEach { ref ->
            insert(ref.entity)
            insertSub(ref.data)
        }
    }

    @Transaction
    suspend fun getQAList(): List<QAItem> {
        val items = mutableListOf<QAItem>()
        // getQARef runs inside this transaction, so the entities and their subs are read as one
        // consistent set.
        getQARef().forEach { item ->
            items.add(item.toItem())
        }
        return items
    }

    /**
     * Room loads each qaData row together with the related rows declared in QACrossRef.
     */
    @Transaction
    @Query("SELECT * FROM qaData")
    suspend fun getQARef(): List<QACrossRef>

    @Delete
    suspend fun deleteQA(items: List<QAEntity>)

    /**
     * Empty input issues no delete. Only the QAEntity rows are deleted here; their QASub rows go
     * with them through QASub's foreign key.
     */
    @Transaction
    suspend fun delete(items: List<QAItem>) {
        if (items.isNotEmpty()) {
            val qaList = mutableListOf<QAEntity>()
            // Only the entity half of each cross ref is needed, since @Delete matches rows by
            // primary key.
            items.forEach { qaList.add(QACrossRef(it).entity) }
            deleteQA(qaList)
        }
    }

    /**
     * Returns the first csData row, or null when the table is empty.
     */
    @Query("SELECT * FROM csData")
    suspend fun getData(): CSData?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(data: CSData)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: QAEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSub(subs: List<QASub>)

}
