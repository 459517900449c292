/*
 * Carries an optional url and error string through a Parcel; writeToParcel writes url then error,
 * and CREATOR reads them back in that same order, so both sides must change together.
 */
package tw.com.fenvavik.evrotix.entity

import android.os.Parcel
import android.os.Parcelable

data class RegisterParcel(
    val url: String?,
    val error: String?
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(error)
    }

    /**
     * No file descriptors are written, so no content flags.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RegisterParcel> {
            override fun createFromParcel(parcel: Parcel): RegisterParcel {
                return RegisterParcel(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<RegisterParcel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
