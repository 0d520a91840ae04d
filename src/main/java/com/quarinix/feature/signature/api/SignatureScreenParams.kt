/*
 * Holds the document id, an optional page index and an optional result code for the signature
 * screen, and copies them to and from a Parcel. writeToParcel and createFromParcel must keep the
 * same order: id string, presence flag int, page int only when flagged, then the result code
 * string.
 */
package com.quarinix.feature.signature.api

import android.os.Parcel
import android.os.Parcelable
import app.flow6.Shareable

public data class SignatureScreenParams(
    val documentId: String,
    val pageIndex: Int? = null,
    val resultCode: String? = null
) : Shareable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(documentId)
        // A leading 0/1 marks whether a page index follows
        if (pageIndex == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(pageIndex)
        }
        parcel.writeString(resultCode)
    }

    override fun describeContents(): Int = 0

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<SignatureScreenParams> = object : Parcelable.Creator<SignatureScreenParams> {
            override fun createFromParcel(parcel: Parcel): SignatureScreenParams =
                SignatureScreenParams(
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()
                )

            override fun newArray(size: Int): Array<SignatureScreenParams?> = arrayOfNulls(size)
        }
    }
}
