/*
 * Keeps a colour as hex text and decodes it only when toSdk runs, so a bad string passes through
 * parcels unnoticed until then.
 */
package io.gallero.sdk.ui.configuration.json

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

data class JsonColor(val hexString: String) : Parcelable {
    fun toSdk(): Int {
        // Color.parseColor throws IllegalArgumentException for text it cannot read.
        return Color.parseColor(hexString)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(hexString)
    }

    companion object CREATOR : Parcelable.Creator<JsonColor> {
        override fun createFromParcel(parcel: Parcel): JsonColor {
            return JsonColor(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<JsonColor?> {
            return arrayOfNulls(size)
        }
    }
}
