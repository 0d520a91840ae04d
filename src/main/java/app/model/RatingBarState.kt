/*
 * Parcelable data wrapper around an optional nested ParcelableModel; writeToParcel writes it with
 * writeParcelable, and ParcelCreator mode 1 reads it back using RatingBarState's class loader.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class RatingBarState(val controlState: ParcelableModel?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(controlState, flags)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<RatingBarState> = ParcelCreator(1) as Parcelable.Creator<RatingBarState>
    }
}
