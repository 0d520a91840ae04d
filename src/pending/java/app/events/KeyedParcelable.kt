/*
 * Carries a parcelable value with its string key through a Parcel.
 */
package app.events

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.timepicker.l_2

internal class KeyedParcelable(
    val key: String,
    val value: Parcelable,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // A reader must take the key before the nested value, matching this write order.
        dest.writeString(key)
        dest.writeParcelable(value, flags)
    }

    @Suppress("UNUSED")
    companion object {
        @JvmField
        val CREATOR = l_2(25)
    }
}
