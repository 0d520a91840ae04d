/*
 * Holds an optional minimum and maximum zoom and carries them through an Android Parcel. Each
 * value is written as an int presence flag, followed by the double only when the flag is 1.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcel
import android.os.Parcelable

data class JsonZoomRange constructor(var minZoom: Double?, var maxZoom: Double?) : Parcelable {

    companion object CREATOR : Parcelable.Creator<JsonZoomRange> {
        override fun createFromParcel(parcel: Parcel): JsonZoomRange {
            // Reads min, then max, in the same order writeToParcel writes them. A 0 flag gives
            // null and reads no double.
            return JsonZoomRange(
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble())
        }

        override fun newArray(size: Int): Array<JsonZoomRange?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (minZoom == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeDouble(minZoom!!)
        }
        if (maxZoom == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeDouble(maxZoom!!)
        }
    }

}
