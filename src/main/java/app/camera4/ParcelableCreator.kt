/*
 * Type 0 reads two ints from a Parcel into a CaptureInfo. Any other type reads two floats into a
 * ZoomRange. newArray makes a null-filled array of the matching element type.
 */
package app.camera4

import android.os.Parcel
import android.os.Parcelable

// Simple creator object to be shared among Parcelable implementations.
class ParcelableCreator(val type: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any {
        return when (type) {
            0 -> CaptureInfo(parcel.readInt(), parcel.readInt() != 0)
            else -> ZoomRange(parcel.readFloat(), parcel.readFloat())
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        return when (type) {
            // The runtime type is CaptureInfo[] or ZoomRange[], though it is returned as
            // Array<Any?>.
            0 -> arrayOfNulls<CaptureInfo>(size) as Array<Any?>
            else -> arrayOfNulls<ZoomRange>(size) as Array<Any?>
        }
    }

}
