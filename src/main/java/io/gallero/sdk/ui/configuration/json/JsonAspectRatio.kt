/*
 * Holds an aspect ratio as width and height doubles that can travel in an Android Parcel.
 * writeToParcel and createFromParcel must use the same order, width then height, or the two values
 * swap on reading.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcel
import android.os.Parcelable

data class JsonAspectRatio(
    var width: Double,
    var height: Double
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(width)
        out.writeDouble(height)
    }

    companion object CREATOR : Parcelable.Creator<JsonAspectRatio> {
        override fun createFromParcel(parcel: Parcel) = JsonAspectRatio(
            width = parcel.readDouble(),
            height = parcel.readDouble()
        )

        override fun newArray(size: Int): Array<JsonAspectRatio?> {
            return arrayOfNulls(size)
        }
    }
}
