/*
 * Holds a captured image's orientation and whether the capture was automatic, and carries both
 * through a Parcel or Java serialization. Equality and hashing use both fields.
 */
package app.camera4

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class CaptureInfo(val imageOrientation: Int, val isCapturedAutomatically: Boolean) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(imageOrientation)
        // The boolean is written as the int 1 or 0, and ParcelableCreator type 0 reads the two
        // ints back in this order.
        out.writeInt((if (isCapturedAutomatically) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CaptureInfo> = ParcelableCreator(0) as Parcelable.Creator<CaptureInfo>
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CaptureInfo) return false

        if (imageOrientation != other.imageOrientation) return false
        if (isCapturedAutomatically != other.isCapturedAutomatically) return false

        return true
    }

    override fun hashCode(): Int {
        var result = imageOrientation
        // 1231 and 1237 are the hash codes Java's Boolean uses for true and false.
        result = 31 * result + if (isCapturedAutomatically) 1231 else 1237
        return result
    }

    override fun toString(): String {
        return "CaptureInfo(imageOrientation=$imageOrientation, isCapturedAutomatically=$isCapturedAutomatically)"
    }

}
