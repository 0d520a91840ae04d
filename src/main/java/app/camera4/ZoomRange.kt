package app.camera4

import android.os.Parcel
import android.os.Parcelable

/**
 * The camera's zoom range; ParcelableCreator's other type reads it back in this order.
 */
data class ZoomRange(val min: Float, val max: Float) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(min)
        out.writeFloat(max)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<ZoomRange> = ParcelableCreator(1) as Parcelable.Creator<ZoomRange>
    }
}
