/*
 * Carries a document's normalized name and display text through an Android Parcel as two strings,
 * written and read in the same order.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

import android.os.Parcel
import android.os.Parcelable

data class JsonDocumentsDisplayConfiguration(
    var normalizedDocumentName: String,
    var defaultDisplayText: String
) : Parcelable {

    class Creator : Parcelable.Creator<JsonDocumentsDisplayConfiguration> {
        override fun createFromParcel(parcel: Parcel): JsonDocumentsDisplayConfiguration {
            return JsonDocumentsDisplayConfiguration(
                normalizedDocumentName = parcel.readString()!!,
                defaultDisplayText = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<JsonDocumentsDisplayConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JsonDocumentsDisplayConfiguration> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(normalizedDocumentName)
        dest.writeString(defaultDisplayText)
    }

}
