/*
 * Carries a document id, a page index and an optional result code to the text recognizer screen,
 * written to and read from a Parcel by hand and also marked Shareable.
 */
package com.quarinix.feature.textrecognizer.api

import android.os.Parcel
import android.os.Parcelable
import app.flow6.Shareable

/**
 * Параметры для открытия экрана с распознанным текстом выбранной страницы.
 * [scrollToResultCode] — код, к которому нужно прокрутить результат.
 */
data class TextRecognizerScreenParams(
    val documentId: String,
    val pageIndex: Int,
    val scrollToResultCode: String? = null,
) : Shareable, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel; a null scrollToResultCode is
     * written as a null string and read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(documentId)
        dest.writeInt(pageIndex)
        dest.writeString(scrollToResultCode)
    }

    companion object CREATOR : Parcelable.Creator<TextRecognizerScreenParams> {
        override fun createFromParcel(parcel: Parcel): TextRecognizerScreenParams {
            // The !! throws if the parcel holds null in the documentId slot.
            return TextRecognizerScreenParams(
                documentId = parcel.readString()!!,
                pageIndex = parcel.readInt(),
                scrollToResultCode = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TextRecognizerScreenParams?> {
            return arrayOfNulls(size)
        }
    }
}
