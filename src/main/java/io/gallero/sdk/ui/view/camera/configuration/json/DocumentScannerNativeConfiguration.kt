/*
 * Carries six optional native scanner settings across a Parcel in a hand-written format.
 * writeToParcel writes the five scalar fields first, each as a presence int followed by its value,
 * and writes the filter last via writeParcelable. Creator.createFromParcel reads the same sequence
 * back, so the two must change together, or every later field is misread.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.imagefilters.ParametricFilter

internal class DocumentScannerNativeConfiguration(
    var delayAfterFocusCompleteMs: Long? = null,
    var drawPolygonShadows: Boolean? = null,
    var shutterSoundEnabled: Boolean? = null,
    var forceMaxSnappingSize: Boolean? = null,
    var hardwareSnapButton: Int? = null,
    var defaultPageParametricFilter: ParametricFilter? = null
) : Parcelable {

    override fun describeContents() = 0

    // Each nullable value is preceded by a presence flag (0 = null, 1 = present).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        delayAfterFocusCompleteMs.also {
            if (it == null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }
        }
        drawPolygonShadows.also {
            if (it == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) }
        }
        shutterSoundEnabled.also {
            if (it == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) }
        }
        forceMaxSnappingSize.also {
            if (it == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) }
        }
        hardwareSnapButton.also {
            if (it == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(it) }
        }
        // No presence flag is written here; Parcel.writeParcelable records null itself, matching
        // the readParcelable call that uses this class's loader.
        parcel.writeParcelable(defaultPageParametricFilter, flags)
    }

    class Creator : Parcelable.Creator<DocumentScannerNativeConfiguration> {
        override fun newArray(size: Int): Array<DocumentScannerNativeConfiguration?> = arrayOfNulls(size)

        /**
         * Each zero flag yields null without reading a value. Booleans come back true for any
         * nonzero int, so false, written as 1 then 0, reads back as false rather than null.
         */
        override fun createFromParcel(parcel: Parcel): DocumentScannerNativeConfiguration = DocumentScannerNativeConfiguration(
            parcel.readInt().let { if (it == 0) null else parcel.readLong() },
            parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
            parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
            parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
            parcel.readInt().let { if (it == 0) null else parcel.readInt() },
            parcel.readParcelable(DocumentScannerNativeConfiguration::class.java.classLoader)
        )
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentScannerNativeConfiguration> = Creator()
    }
}
