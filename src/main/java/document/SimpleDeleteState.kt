/*
 * Parcelable Shareable state holding a single flag for whether the delete dialog is shown, written
 * to the parcel as one int.
 */
package document

import android.os.Parcel
import android.os.Parcelable
import parcel.CreatorFactory
import app.flow6.Shareable

data class SimpleDeleteState(val hasDeleteDialog: Boolean) : Shareable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written as 1 for true and 0 for false, matching the other flag states.
        dest.writeInt(if (hasDeleteDialog) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = CreatorFactory(12) as Parcelable.Creator<SimpleDeleteState>
    }
}
