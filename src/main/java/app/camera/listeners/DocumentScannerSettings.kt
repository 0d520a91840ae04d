/*
 * Parcels the scanner's three toggles as one int each, 1 for true and 0 for false, in a fixed
 * order that createFromParcel reads back.
 */
package app.camera.listeners

import android.os.Parcel
import android.os.Parcelable

data class DocumentScannerSettings(
    val flashEnabled: Boolean,
    val multiPageEnabled: Boolean,
    val autoSnappingEnabled: Boolean,
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (flashEnabled) 1 else 0)
        out.writeInt(if (multiPageEnabled) 1 else 0)
        out.writeInt(if (autoSnappingEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DocumentScannerSettings> {
        override fun createFromParcel(parcel: Parcel): DocumentScannerSettings {
            // Reads must follow the write order of flash, multi-page, then auto-snap, and any
            // nonzero int counts as true.
            return DocumentScannerSettings(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<DocumentScannerSettings?> {
            return arrayOfNulls(size)
        }
    }
}
