/*
 * Holds a barcode's title and subtitle as a Parcelable, written as title then subtitle, so the
 * creator must read them back in that order.
 */
package barcode

import android.os.Parcel
import android.os.Parcelable
import barcode.BarcodeParcelCreator as l_2

data class BarcodeFormattedData(
    val title: String,
    val subtitle: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeFormattedData> = l_2(21)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(subtitle)
    }
}
