/*
 * Serves as the Parcelable creator for four state models, picking the class from mode in both
 * methods. Mode 0 reads one int into RatingValueState, mode 1 reads a nested ParcelableModel into
 * RatingBarState, mode 2 reads an int into HoverState, and any other mode, such as 3 or 7, falls
 * to PressedState.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

class ParcelCreator(@JvmField val mode: Int) : Parcelable.Creator<Any?> {
    override fun createFromParcel(source: Parcel): Any {
        return when (mode) {
            0 -> RatingValueState(source.readInt())
            1 -> RatingBarState(source.readParcelable<ParcelableModel>(RatingBarState::class.java.classLoader))
            2 -> HoverState(source.readInt())
            else -> PressedState(source.readInt())
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        return when (mode) {
            0 -> arrayOfNulls<RatingValueState>(size) as Array<Any?>
            1 -> arrayOfNulls<RatingBarState>(size) as Array<Any?>
            2 -> arrayOfNulls<HoverState>(size) as Array<Any?>
            else -> arrayOfNulls<PressedState>(size) as Array<Any?>
        }
    }
}
