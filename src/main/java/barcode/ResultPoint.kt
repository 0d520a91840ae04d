package barcode

import android.os.Parcel
import android.os.Parcelable
import barcode.BarcodeParcelCreator as l_2

class ResultPoint(
    val x: Float,
    val y: Float
) :
    Parcelable {

    companion object {
        /**
         * Interface for [ResultPoint] `CREATOR` class that the Android framework uses to
         * de-serialize a [ResultPoint] from a [Parcel].
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ResultPoint> = l_2(24)
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return Always 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Serialize a [ResultPoint] to a [Parcel].
     *
     * @param out The [Parcel] in which to place the serialized data.
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes x then y as two floats. BarcodeItem2 embeds points directly, so changing this
        // layout also changes its parcel.
        out.writeFloat(x)
        out.writeFloat(y)
    }
}
