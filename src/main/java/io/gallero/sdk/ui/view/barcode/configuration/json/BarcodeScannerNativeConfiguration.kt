/*
 * Holds extra scanner settings and passes them through an Android Parcel. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same sequence. Each nullable field goes
 * in as an int presence flag (1 or 0), followed by the value only when the flag is 1.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

import android.os.Parcel
import android.os.Parcelable
import barcode.MsiPlesseyChecksumAlgorithm
import app.barcode2.BarcodeFilter as ScannedBarcodeFilter
import java.util.LinkedHashSet

class BarcodeScannerNativeConfiguration(
    var cancelButtonIcon: Int? = null,
    var delayAfterFocusCompleteMs: Long? = null,
    var msiPlesseyChecksumAlgorithms: Set<MsiPlesseyChecksumAlgorithm>? = null,
    var barcodeFilter: Class<out ScannedBarcodeFilter>? = null,
    var cameraZoomRatio: Float? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        cancelButtonIcon?.run {
            parcel.writeInt(1)
            parcel.writeInt(this)
        } ?: parcel.writeInt(0)
        delayAfterFocusCompleteMs?.run {
            parcel.writeInt(1)
            parcel.writeLong(this)
        } ?: parcel.writeInt(0)
        // Set layout is flag, element count, then each enum constant's name.
        msiPlesseyChecksumAlgorithms?.run {
            parcel.writeInt(1)
            parcel.writeInt(size)
            forEach { parcel.writeString(it.name) }
        } ?: parcel.writeInt(0)
        // This field has no presence flag because writeSerializable itself encodes null, and a
        // Class object is Serializable.
        parcel.writeSerializable(barcodeFilter)
        cameraZoomRatio?.run {
            parcel.writeInt(1)
            parcel.writeFloat(this)
        } ?: parcel.writeInt(0)
    }

    class Creator : Parcelable.Creator<BarcodeScannerNativeConfiguration> {
        /**
         * The cast is needed because readSerializable returns an untyped Serializable.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) =
            BarcodeScannerNativeConfiguration(
                // cancelButtonIcon
                if (parcel.readInt() == 0) null else parcel.readInt(),
                // delayAfterFocusCompleteMs
                if (parcel.readInt() == 0) null else parcel.readLong(),
                // msiPlesseyChecksumAlgorithms
                if (parcel.readInt() == 0) null else {
                    (0 until parcel.readInt()).map { parcel.readString()!! }
                        .map { MsiPlesseyChecksumAlgorithm.valueOf(it) }
                        .toCollection(LinkedHashSet())
                },
                // barcodeFilter
                parcel.readSerializable() as Class<out ScannedBarcodeFilter>?,
                // cameraZoomRatio
                if (parcel.readInt() == 0) null else parcel.readFloat(),
            )

        override fun newArray(size: Int) = arrayOfNulls<BarcodeScannerNativeConfiguration>(size)
    }

    @Suppress("unused")
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeScannerNativeConfiguration> = Creator()
    }
}
