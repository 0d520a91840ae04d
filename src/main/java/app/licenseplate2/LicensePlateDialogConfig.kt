/*
 * Carries the texts and colors of the license plate confirmation dialog as a Parcelable, so they
 * can travel through a Bundle.
 */
package app.licenseplate2

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt

data class LicensePlateDialogConfig(
    var dialogTitle: String,
    var dialogMessage: String,
    var confirmButtonText: String,
    var retryButtonText: String,
    @ColorInt var accentColor: Int,
    var isButtonFilled: Boolean,
    @ColorInt var filledButtonTextColor: Int
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Fields are written in a fixed order, and createFromParcel reads them back in that same
     * order; the boolean is written as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dialogTitle)
        parcel.writeString(dialogMessage)
        parcel.writeString(confirmButtonText)
        parcel.writeString(retryButtonText)
        parcel.writeInt(accentColor)
        parcel.writeInt(if (isButtonFilled) 1 else 0)
        parcel.writeInt(filledButtonTextColor)
    }

    /**
     * Named CREATOR because Android requires that name for Parcelable classes. A null string is
     * read back as an empty string through orEmpty(), and any nonzero int becomes true.
     */
    companion object CREATOR : Parcelable.Creator<LicensePlateDialogConfig> {
        override fun createFromParcel(parcel: Parcel): LicensePlateDialogConfig {
            return LicensePlateDialogConfig(
                dialogTitle = parcel.readString().orEmpty(),
                dialogMessage = parcel.readString().orEmpty(),
                confirmButtonText = parcel.readString().orEmpty(),
                retryButtonText = parcel.readString().orEmpty(),
                accentColor = parcel.readInt(),
                isButtonFilled = parcel.readInt() != 0,
                filledButtonTextColor = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<LicensePlateDialogConfig?> {
            return arrayOfNulls(size)
        }
    }
}
