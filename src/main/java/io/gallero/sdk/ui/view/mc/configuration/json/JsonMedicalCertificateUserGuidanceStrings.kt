/*
 * Holds six optional user-guidance texts and carries them across Android Parcel boundaries.
 * writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in that same order, so the two lists must change together. Null fields round-trip as null
 * through writeString and readString.
 */
package io.gallero.sdk.ui.view.mc.configuration.json

import android.os.Parcel
import android.os.Parcelable

data class JsonMedicalCertificateUserGuidanceStrings(
    var startScanning: String?,
    var scanning: String?,
    var energySaving: String?,
    var capturing: String?,
    var processing: String?,
    var paused: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order is the parcel format: createFromParcel reads the same six strings in this
        // sequence, so reordering or adding a field on only one side shifts every later value into
        // the wrong property.
        dest.writeString(startScanning)
        dest.writeString(scanning)
        dest.writeString(energySaving)
        dest.writeString(capturing)
        dest.writeString(processing)
        dest.writeString(paused)
    }

    companion object CREATOR : Parcelable.Creator<JsonMedicalCertificateUserGuidanceStrings> {
        override fun createFromParcel(parcel: Parcel): JsonMedicalCertificateUserGuidanceStrings {
            return JsonMedicalCertificateUserGuidanceStrings(
                startScanning = parcel.readString(),
                scanning = parcel.readString(),
                energySaving = parcel.readString(),
                capturing = parcel.readString(),
                processing = parcel.readString(),
                paused = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<JsonMedicalCertificateUserGuidanceStrings?> {
            return arrayOfNulls(size)
        }
    }
}
