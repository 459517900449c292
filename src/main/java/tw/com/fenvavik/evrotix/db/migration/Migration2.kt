package tw.com.fenvavik.evrotix.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration2 : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Both table changes run within the single step from version 2 to 3.
        updateRecommendItem(database)
        updatePopBulletin(database)
    }

    // 每個 position 只保留 id 最大的資料
    // 以 position 創建唯一索引
    fun updateRecommendItem(db: SupportSQLiteDatabase) {
        val table = "Recommend"
        // Duplicate positions would make the unique index below fail, so they are removed first,
        // keeping the highest id.
        db.execSQL("DELETE FROM $table WHERE id NOT IN (SELECT MAX(id) FROM $table GROUP BY position)")
        db.execSQL("CREATE UNIQUE INDEX 'index_${table}_position' ON $table (position)")
    }

    fun updatePopBulletin(db: SupportSQLiteDatabase) {
        val table = "Pop"
        val copyTable = "${table}_copy"

        // The old columns are copied by name; popId is left to AUTOINCREMENT, since the column
        // added to Pop holds 0 in every row.
        val createCopyTable =
            """
                CREATE TABLE IF NOT EXISTS `$copyTable` (
                    `id` INTEGER NOT NULL,
                    `title` TEXT NOT NULL,
                    `message` TEXT NOT NULL,
                    `date` TEXT NOT NULL,
                    `medias` TEXT NOT NULL,
                    `popId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0,
                    `isRead` INTEGER NOT NULL,
                    `update` TEXT NOT NULL
                )
            """.trimIndent()

        db.execSQL(createCopyTable)

        // 在舊有 Pop table 新增 popId
        db.execSQL("ALTER TABLE $table ADD COLUMN popId INTEGER NOT NULL DEFAULT 0")

        // 保留所有舊有資料並放到複製表
        db.execSQL("INSERT INTO $copyTable (`id`, `title`, `message`, `date`, `medias`, `isRead`, `update`) SELECT `id`, `title`, `message`, `date`, `medias`, `isRead`, `update` FROM $table")

        // 刪除舊有表
        db.execSQL("DROP TABLE $table")

        // 更改複製表名稱為舊有表
        db.execSQL("ALTER TABLE $copyTable RENAME TO $table")

        db.execSQL("CREATE UNIQUE INDEX 'index_${table}_id' ON $table ('id')")
    }
}
