/*
 * Parcelable Shareable state holding the selected page index, written to the parcel as a single
 * int with no range check.
 */
package document

import android.os.Parcel
import android.os.Parcelable
import parcel.CreatorFactory
import app.flow6.Shareable

data class ScrollState(val selectedPageIndex: Int) : Shareable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(selectedPageIndex)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = CreatorFactory(11) as Parcelable.Creator<ScrollState>
    }
}
