/*
 * Describes one app release read by Gson, with snake_case JSON keys such as package_version_code
 * mapped to shorter property names.
 */
package tw.com.fenvavik.evrotix.entity

import com.google.gson.annotations.SerializedName

/**
 * Only description and checkSum are nullable, and createAt is the only var, so it can be
 * reassigned after parsing.
 */
data class VersionData(
    val label: String,
    @SerializedName("package_name")
    val packageName: String,        //app包名
    @SerializedName("package_version_name")
    val verName: String,            //app顯示版本
    @SerializedName("package_version_code")
    val verCode: Int,               //app版本號
    @SerializedName("sdk_version")
    val sdkVer: String,             //安卓sdk版本
    val description: String?,       //描述
    @SerializedName("path")
    val url: String,
    @SerializedName("created_at")
    var createAt: String,
    val checkSum: String?
)
