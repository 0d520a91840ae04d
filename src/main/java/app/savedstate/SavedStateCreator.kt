/*
 * Restores SavedState: the superclass constructor reads the parent state first, then the next byte
 * sets checked, true only when it is 1.
 */
package app.savedstate

import android.os.Parcel
import android.os.Parcelable

class SavedStateCreator : Parcelable.Creator<SavedState?> {
    override fun createFromParcel(parcel: Parcel): SavedState? {
        val source = SavedState(parcel)
        source.checked = (parcel.readByte() == 0x00000001.toByte())
        return source
    }

    override fun newArray(size: Int): kotlin.Array<SavedState?>? = arrayOfNulls(size)
}
