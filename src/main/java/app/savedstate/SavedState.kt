/*
 * Keeps a view's checked flag alongside the superclass state, writing it after the parent data as
 * one byte, 1 for true and 0 for false.
 */
package app.savedstate

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class SavedState : View.BaseSavedState {
    var checked: Boolean = false

    constructor(parcel: Parcel) : super(parcel)

    constructor(parcelable: Parcelable) : super(parcelable)

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeByte(if (checked) 0x00000001.toByte() else 0x00000000.toByte())
    }

    companion object {
        @JvmField
        val CREATOR: SavedStateCreator = SavedStateCreator()
    }
}
