/*
 * Holds optional font and color settings for a dialog button and flattens them to and from an
 * Android Parcel. writeToParcel and Creator.createFromParcel must agree field by field: five
 * values in constructor order, each behind an int flag, with nested objects writing their own
 * bytes inline.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class JsonDialogButtonStyle(
    var font: JsonFont?,
    var textColor: JsonColor?,
    var highlightedTextColor: JsonColor?,
    var backgroundColor: JsonColor?,
    var highlightedBackgroundColor: JsonColor?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each optional value is preceded by a presence flag (0 = null, 1 = present)
        val font = font
        // Writing the flag before the nested object lets the reader consume one int and skip the
        // nested read when it is 0; e.g. null font and set textColor write 0, then 1 followed by
        // the color's bytes.
        if (font == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            font.writeToParcel(parcel, flags)
        }
        val textColor = textColor
        if (textColor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            textColor.writeToParcel(parcel, flags)
        }
        val highlightedTextColor = highlightedTextColor
        if (highlightedTextColor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            highlightedTextColor.writeToParcel(parcel, flags)
        }
        val backgroundColor = backgroundColor
        if (backgroundColor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            backgroundColor.writeToParcel(parcel, flags)
        }
        val highlightedBackgroundColor = highlightedBackgroundColor
        if (highlightedBackgroundColor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            highlightedBackgroundColor.writeToParcel(parcel, flags)
        }
    }

    class Creator : Parcelable.Creator<JsonDialogButtonStyle> {
        /**
         * Reads in exactly the write order, treating any nonzero flag as present; reordering
         * either side misaligns every later field.
         */
        override fun createFromParcel(parcel: Parcel) = JsonDialogButtonStyle(
            if (parcel.readInt() == 0) null else parcelableCreator<JsonFont>().createFromParcel(parcel),
            if (parcel.readInt() == 0) null else JsonColor.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else JsonColor.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else JsonColor.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else JsonColor.CREATOR.createFromParcel(parcel)
        )
        override fun newArray(size: Int) = arrayOfNulls<JsonDialogButtonStyle>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JsonDialogButtonStyle> = Creator()
    }
}
