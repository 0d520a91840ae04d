/*
 * Parcelable model holding one Int, written as a single int and read back by ParcelCreator in mode
 * 3, which lands in its else branch.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

class PressedState(@JvmField val value: Int) : ParcelableModel() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(value)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<PressedState> = ParcelCreator(3) as Parcelable.Creator<PressedState>
    }
}
