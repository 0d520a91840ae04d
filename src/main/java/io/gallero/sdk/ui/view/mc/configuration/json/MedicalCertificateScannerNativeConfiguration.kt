/*
 * Carries an optional cancel-button icon through a Parcel as an Int, placing a 0/1 presence flag
 * ahead of the value. createFromParcel must read exactly what writeToParcel wrote: one Int when
 * the icon is null, and two when it is set.
 */
package io.gallero.sdk.ui.view.mc.configuration.json

import android.os.Parcel
import android.os.Parcelable

class MedicalCertificateScannerNativeConfiguration(
    var cancelButtonIcon: Int? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading flag marks whether an icon value follows
        cancelButtonIcon?.let { icon ->
            parcel.writeInt(1)
            parcel.writeInt(icon)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MedicalCertificateScannerNativeConfiguration> {
        override fun createFromParcel(parcel: Parcel): MedicalCertificateScannerNativeConfiguration {
            return MedicalCertificateScannerNativeConfiguration(
                    cancelButtonIcon = parcel.takeIf { it.readInt() != 0 }?.readInt()
            )
        }

        override fun newArray(size: Int): Array<MedicalCertificateScannerNativeConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
