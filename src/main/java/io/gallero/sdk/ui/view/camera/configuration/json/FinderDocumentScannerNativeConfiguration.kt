/*
 * Holds five optional document-scanner settings and converts them to an Android Parcel and back.
 * writeToParcel writes each field in declaration order as a presence int (1 when set, 0 when
 * null), followed by the value if it is set. Creator.createFromParcel reads that same sequence, so
 * field order and encoding must stay identical on both sides.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import android.os.Parcel
import android.os.Parcelable

internal class FinderDocumentScannerNativeConfiguration(
    var delayAfterFocusCompleteMs: Long? = null,
    var drawPolygonShadows: Boolean? = null,
    var shutterSoundEnabled: Boolean? = null,
    var forceMaxSnappingSize: Boolean? = null,
    var hardwareSnapButton: Int? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Booleans are written as int 1 or 0. For example, drawPolygonShadows = true writes 1 then 1,
     * while a null field writes only a single 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            delayAfterFocusCompleteMs?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)

            drawPolygonShadows?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)

            shutterSoundEnabled?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)

            forceMaxSnappingSize?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)

            hardwareSnapButton?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<FinderDocumentScannerNativeConfiguration> {
        /**
         * Kotlin evaluates arguments left to right, which keeps these reads in line with the write
         * order. A Boolean reads back as true for any nonzero int.
         */
        override fun createFromParcel(parcel: Parcel) = FinderDocumentScannerNativeConfiguration(
            if (parcel.readInt() == 0) null else parcel.readLong(), // delayAfterFocusCompleteMs: Long?
            if (parcel.readInt() == 0) null else parcel.readInt() != 0, // drawPolygonShadows: Boolean?
            if (parcel.readInt() == 0) null else parcel.readInt() != 0, // shutterSoundEnabled: Boolean?
            if (parcel.readInt() == 0) null else parcel.readInt() != 0, // forceMaxSnappingSize: Boolean?
            if (parcel.readInt() == 0) null else parcel.readInt(), // hardwareSnapButton: Int?
        )

        override fun newArray(size: Int): Array<FinderDocumentScannerNativeConfiguration?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FinderDocumentScannerNativeConfiguration> = Creator()
    }
}
