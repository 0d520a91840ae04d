/*
 * Holds a crop screen's page, its original and added clockwise rotation counts, the polygon and a
 * reset-dialog flag, and writes and reads them through a Parcel. The CREATOR rebuilds the state by
 * reading the fields back in the exact order writeToParcel writes them.
 */
package app.crop2

import android.os.Parcel
import android.os.Parcelable
import com.quarinix.domain.document.page.LayeredPage
import unnamed.ParcelableListHelper

data class CropState(
    val page: LayeredPage?,
    val originalRotationTimesClockwise: Int,
    val addedRotationTimesClockwise: Int,
    val polygon: List<Any?>,
    val hasResetSignatureDialog: Boolean,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The order is page, the two rotation ints, the polygon count and items, then the flag as 1 or
     * 0. Changing this side without changing the CREATOR misreads every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(page, flags)
        dest.writeInt(originalRotationTimesClockwise)
        dest.writeInt(addedRotationTimesClockwise)
        // The CREATOR reads an int count before the items, so this helper's output has to supply
        // that count first.
        ParcelableListHelper.writeSizeAndIterator(polygon, dest).forEach {
            dest.writeParcelable(it as Parcelable, flags)
        }
        dest.writeInt(if (hasResetSignatureDialog) 1 else 0)
    }

    companion object {
        /** Branch 7 of app.signature3.SignatureParcelCreator, which reads through it. */
        @JvmField
        val CREATOR: Parcelable.Creator<CropState> = object : Parcelable.Creator<CropState> {
            // A count of 2 yields a two-item polygon, a null item throws through !!, and any
            // nonzero final int reads as true.
            override fun createFromParcel(parcel: Parcel) = CropState(
                parcel.readParcelable(CropState::class.java.classLoader),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt().let { count ->
                    buildList(count) { repeat(count) { add(parcel.readParcelable(CropState::class.java.classLoader)!!) } }
                },
                parcel.readInt() != 0,
            )

            override fun newArray(size: Int) = arrayOfNulls<CropState>(size)
        }
    }
}
