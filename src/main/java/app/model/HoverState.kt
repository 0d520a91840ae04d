/*
 * Parcelable model holding one Int, written as a single int and rebuilt by the shared
 * ParcelCreator in mode 2; describeContents reports no special contents.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

class HoverState(@JvmField val value: Int) : ParcelableModel() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(value)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<HoverState> = ParcelCreator(2) as Parcelable.Creator<HoverState>
    }
}
