package tw.com.fenvavik.evrotix.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson fills interval from the "delaytime" key and packageName from "package_name".
 */
data class OneClickTarget(
    @SerializedName("package_name")
    val packageName: String,
    @SerializedName("delaytime")
    val interval: Long
)
