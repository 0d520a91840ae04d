/*
 * Parcels one optional integer, cancelButtonIcon, by writing a presence flag before the value: 0
 * alone for null, or 1 followed by the int. createFromParcel reads the flag first and reads the
 * value only when the flag is nonzero, so writer and reader must keep this order.
 */
package io.gallero.sdk.ui.view.check.configuration.json

import android.os.Parcel
import android.os.Parcelable

class CheckScannerNativeConfiguration(
    var cancelButtonIcon: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val cancelButtonIcon = this.cancelButtonIcon
        if (cancelButtonIcon == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cancelButtonIcon)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field Android looks up to
     * rebuild Parcelables.
     */
    companion object CREATOR : Parcelable.Creator<CheckScannerNativeConfiguration> {

        override fun createFromParcel(parcel: Parcel): CheckScannerNativeConfiguration {
            return CheckScannerNativeConfiguration(
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<CheckScannerNativeConfiguration>(size)
    }
}
