/*
 * Makes the optional cancel button icon Int Parcelable so it can travel in an Android Parcel. The
 * nullable value is encoded as a presence flag followed by the value. createFromParcel must read
 * in exactly the order writeToParcel writes.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

import android.os.Parcel
import android.os.Parcelable

class GenericDocumentRecognizerNativeConfiguration(
    var cancelButtonIcon: Int? = null
) : Parcelable {

    class Creator : Parcelable.Creator<GenericDocumentRecognizerNativeConfiguration> {
        override fun createFromParcel(parcel: Parcel): GenericDocumentRecognizerNativeConfiguration {
            return GenericDocumentRecognizerNativeConfiguration(
                cancelButtonIcon = if (parcel.readInt()  == 0) {
                    null
                } else {
                    parcel.readInt()
                }
            )
        }

        override fun newArray(size: Int): Array<GenericDocumentRecognizerNativeConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable mechanism looks
         * up by that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GenericDocumentRecognizerNativeConfiguration> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        cancelButtonIcon.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                // presence flag followed by the value
                dest.writeInt(1)
                dest.writeInt(it)
            }
        }
    }
}
