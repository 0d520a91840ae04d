/*
 * Carries an optional drawable resource id for the cancel button and makes it Parcelable.
 * writeToParcel writes 0 for a null id, or 1 followed by the id. createFromParcel reads the flag
 * first and reads the id only when the flag is nonzero. Both methods must therefore keep the same
 * order, or later parcel fields would be read at the wrong offset.
 */
package io.gallero.sdk.ui.view.vin.configuration.json

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

internal class TorlaRixNativeConfiguration(
    @DrawableRes
    var cancelButtonIcon: Int? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TorlaRixNativeConfiguration> = Creator()
    }

    class Creator : Parcelable.Creator<TorlaRixNativeConfiguration> {
        override fun createFromParcel(parcel: Parcel): TorlaRixNativeConfiguration {
            return TorlaRixNativeConfiguration(
                cancelButtonIcon = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<TorlaRixNativeConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (cancelButtonIcon == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(cancelButtonIcon!!)
        }
    }
}
