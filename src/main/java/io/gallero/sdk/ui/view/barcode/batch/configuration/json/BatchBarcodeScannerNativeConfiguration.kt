package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import android.os.Parcel
import android.os.Parcelable
import app.barcode2.BarcodeFilter
import barcode.MsiPlesseyChecksumAlgorithm
import java.util.LinkedHashSet

/**
 * Batch barcode scanner settings that are passed as a Parcelable.
 */
class BatchBarcodeScannerNativeConfiguration(
        var cancelButtonIcon: Int? = null,
        var delayAfterFocusCompleteMs: Long? = null,
        var successfulDetectionInterval: Long? = null,
        var cameraZoomRatio: Float? = null,
        var msiPlesseyChecksumAlgorithms: Set<MsiPlesseyChecksumAlgorithm>? = null,
        var barcodeFilter: Class<out BarcodeFilter>? = null,
        var formattedDataMapper: Class<Any>? = null
) : Parcelable {

    /**
     * Fields are written in a fixed order, and createFromParcel reads them back in that same
     * order, so adding, removing or reordering a field must change both sides together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write resource ID of the cancel button icon
        cancelButtonIcon.let {
            // Each nullable field is written as a presence flag (0 for null, 1 for set), followed
            // by the value only when the flag is 1.
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(cancelButtonIcon!!)
            }
        }

        // Write delay after focus complete in ms
        delayAfterFocusCompleteMs.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(delayAfterFocusCompleteMs!!)
            }
        }

        // Write interval between successful detections
        successfulDetectionInterval.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(successfulDetectionInterval!!)
            }
        }

        // Write camera zoom ratio
        cameraZoomRatio.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeFloat(it)
            }
        }

        //Write msi Plessey checksum algorithms
        msiPlesseyChecksumAlgorithms.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // The size goes first so the reader knows how many names follow; an empty set
                // writes flag 1 and size 0 and reads back as an empty set, not null.
                parcel.writeInt(it.size)
                it.forEach {
                    // Enum constants are stored by name, so a renamed constant makes valueOf throw
                    // IllegalArgumentException on read.
                    parcel.writeString(it.name)
                }
            }
        }

        // Write barcode filter class
        parcel.writeSerializable(barcodeFilter)

        // Write formatted data mapper class
        parcel.writeSerializable(formattedDataMapper)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static CREATOR field, and naming the companion CREATOR provides it.
     */
    companion object CREATOR : Parcelable.Creator<BatchBarcodeScannerNativeConfiguration> {
        override fun createFromParcel(parcel: Parcel): BatchBarcodeScannerNativeConfiguration {
            return BatchBarcodeScannerNativeConfiguration(
                    // Read id of a drawable icon resource
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    // read delay after focus complete (ms)
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    // read interval between successful detections
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    // read camera zoom ratio
                    if (parcel.readInt() == 0) null else parcel.readFloat(),
                    // Read msi Plessey checksum algorithms
                    if (parcel.readInt() == 0) null else {
                        val setSize = parcel.readInt()
                        // LinkedHashSet keeps the names in the order they were written.
                        val set = LinkedHashSet<MsiPlesseyChecksumAlgorithm>(setSize)
                        repeat(setSize) {
                            set.add(MsiPlesseyChecksumAlgorithm.valueOf(parcel.readString()!!))
                        }
                        set
                    },
                    // read barcode filter class
                    parcel.readSerializable() as Class<out BarcodeFilter>?,
                    // read formatted data mapper class
                    parcel.readSerializable() as Class<Any>?
            )
        }

        override fun newArray(size: Int): Array<BatchBarcodeScannerNativeConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
