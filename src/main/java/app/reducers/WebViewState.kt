/*
 * Holds a web view's PageStatus and parcels it by writing only the enum constant's name, which
 * valueOf turns back into the constant.
 */
package app.reducers

import android.os.Parcel
import android.os.Parcelable

data class WebViewState(
    val loadingState: PageStatus
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(loadingState.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebViewState> {
        override fun createFromParcel(parcel: Parcel): WebViewState {
            // Throws if the string is absent or names no PageStatus constant.
            return WebViewState(PageStatus.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<WebViewState?> {
            return arrayOfNulls(size)
        }
    }
}
