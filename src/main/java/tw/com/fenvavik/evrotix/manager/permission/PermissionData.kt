/*
 * Holds a set of permission names and an optional Intent, and carries them across Parcel
 * boundaries. Equality and hashing compare the arrays by content and the intents by filterEquals
 * and filterHashCode, so two instances with matching arrays and matching intent filters are equal.
 * The Parcel constructor reads the fields in the same order that writeToParcel writes them.
 */
package tw.com.fenvavik.evrotix.manager.permission

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

class PermissionData : Parcelable {
    constructor(permissions: Array<String>, intent: Intent?) {
        this.permissions = permissions
        this.intent = intent
        // isAndroid is true exactly when at least one permission name is given, so an empty array
        // gives false.
        isAndroid = permissions.isNotEmpty()
    }

    constructor(parcel: Parcel) {
        permissions = parcel.createStringArray()
        intent = parcel.readParcelable(PermissionData::class.java.classLoader)
        isAndroid = permissions.isNotEmpty()
    }

    val isAndroid: Boolean
    val permissions: Array<String>
    val intent: Intent?

    override fun equals(other: Any?): Boolean {
        val permissionData = other as? PermissionData ?: return false

        // Two null intents match, while a null intent paired with a non-null one gives false.
        val isSameIntent =
            if (intent == null && permissionData.intent == null) true
            else intent?.filterEquals(permissionData.intent) == true

        return permissions.contentEquals(permissionData.permissions) && isSameIntent
    }

    override fun hashCode(): Int {
        var result = permissions.contentHashCode()
        result = 31 * result + (intent?.filterHashCode() ?: 0)
        return result
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringArray(permissions)
        dest.writeParcelable(intent, flags)
    }

    companion object CREATOR : Parcelable.Creator<PermissionData> {
        override fun createFromParcel(parcel: Parcel): PermissionData = PermissionData(parcel)

        override fun newArray(size: Int): Array<PermissionData?> = arrayOfNulls(size)
    }
}
