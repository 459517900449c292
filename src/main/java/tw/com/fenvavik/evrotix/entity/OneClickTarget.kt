/*
 * Stores one delay per package in the identityTargets table, keyed by package name; Gson reads the
 * delay from the delaytime field.
 */
package tw.com.fenvavik.evrotix.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "identityTargets")
data class OneClickTarget(
    @PrimaryKey @ColumnInfo(name = "_id")
    @SerializedName("package_name")
    val packageName: String,
    @SerializedName("delaytime")
    val interval: Long
)
