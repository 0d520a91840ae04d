/*
 * Parcels the finder screen's flash toggle as a single int, 1 for on and 0 for off, and rebuilds
 * it from that int.
 */
package app.camera.listeners

import android.os.Parcel
import android.os.Parcelable

data class FinderDocumentScannerSettings(val flashEnabled: Boolean): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (flashEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FinderDocumentScannerSettings> {
        override fun createFromParcel(parcel: Parcel): FinderDocumentScannerSettings {
            // Any nonzero int reads back as true, so a written 1 restores flash on and a written 0
            // restores it off.
            return FinderDocumentScannerSettings(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<FinderDocumentScannerSettings?> {
            return arrayOfNulls(size)
        }
    }
}
