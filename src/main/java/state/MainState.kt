/*
 * Parcelable snapshot of three screen flags, each written as the int 1 or 0 in declaration order.
 * MainStateCreator must read them back in that same order.
 */
package state

import android.os.Parcel
import android.os.Parcelable

data class MainState(
    val isAddMenuVisible: Boolean,
    val isCheckingSubscription: Boolean,
    val isAnalyticConsentDialogVisible: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (this.isAddMenuVisible) 1 else 0)
        dest.writeInt(if (this.isCheckingSubscription) 1 else 0)
        dest.writeInt(if (this.isAnalyticConsentDialogVisible) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MainState> = MainStateCreator()
    }
}
