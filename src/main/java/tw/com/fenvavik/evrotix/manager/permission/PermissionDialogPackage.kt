/*
 * Carries a dialog's message, title and two boolean flags through a Parcel. writeToParcel writes
 * the message, the title, then both booleans as ints, and CREATOR reads them back in that same
 * order, so the two sides must change together.
 */
package tw.com.fenvavik.evrotix.manager.permission

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

class PermissionDialogPackage(
    val message: CharSequence,
    private val title: CharSequence,
    val hasNegative: Boolean,
    val isCancelable: Boolean
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        TextUtils.writeToParcel(message, dest, flags)
        TextUtils.writeToParcel(title, dest, flags)
        // Booleans are stored as 1 or 0, and any nonzero int reads back as true.
        dest.writeInt(if (hasNegative) 1 else 0)
        dest.writeInt(if (isCancelable) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PermissionDialogPackage> {
        override fun createFromParcel(parcel: Parcel): PermissionDialogPackage = PermissionDialogPackage(
            TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
            TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<PermissionDialogPackage?> = arrayOfNulls(size)
    }
}
