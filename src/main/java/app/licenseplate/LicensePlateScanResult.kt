/*
 * Carries one license plate recognition result across a Parcel, including an optional cropped
 * image. Fields are written in declaration order, and reading them back is left to a shared
 * ParcelCreator.
 */
package app.licenseplate

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

data class LicensePlateScanResult(
    val countryCode: String,
    val licensePlate: String,
    val rawString: String,
    val confidenceValue: Double,
    val validationSuccessful: Boolean,
    val croppedImage: Bitmap?
) : Parcelable {

    override fun describeContents(): Int {

        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {

        out.writeString(countryCode)
        out.writeString(licensePlate)
        out.writeString(rawString)
        out.writeDouble(confidenceValue)
        // The flag is stored as an int, 1 for true and 0 for false.
        out.writeInt(if (validationSuccessful) 1 else 0)
        out.writeParcelable(croppedImage, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LicensePlateScanResult> = ParcelCreator(27)
    }
}
