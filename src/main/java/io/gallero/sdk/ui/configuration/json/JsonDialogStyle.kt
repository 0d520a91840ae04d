/*
 * Carries a dialog's full visual style, with every field required, and serializes it to a Parcel
 * with no presence flags. Nested colors and fonts write themselves inline, the blur effect travels
 * as its enum name and sizes travel as doubles, so the Creator must read in the same order.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class JsonDialogStyle(
    var screenBackgroundColor: JsonColor,
    var dialogBackgroundColor: JsonColor,
    var dialogBackgroundEffect: JsonBlurEffect,
    var cornerRadius: Double,
    var titleColor: JsonColor,
    var titleFont: JsonFont,
    var messageColor: JsonColor,
    var messageFont: JsonFont,
    var separatorColor: JsonColor,
    var separatorWidth: Double
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        screenBackgroundColor.writeToParcel(parcel, flags)
        dialogBackgroundColor.writeToParcel(parcel, flags)
        // Stored by name, so valueOf on read throws if the constant no longer exists; the !! on
        // read relies on this string being written.
        parcel.writeString(dialogBackgroundEffect.name)
        parcel.writeDouble(cornerRadius)
        titleColor.writeToParcel(parcel, flags)
        titleFont.writeToParcel(parcel, flags)
        messageColor.writeToParcel(parcel, flags)
        messageFont.writeToParcel(parcel, flags)
        separatorColor.writeToParcel(parcel, flags)
        parcel.writeDouble(separatorWidth)
    }

    class Creator : Parcelable.Creator<JsonDialogStyle> {
        /**
         * Mirrors writeToParcel exactly; e.g. the double read fourth is cornerRadius only because
         * the effect name was written third.
         */
        override fun createFromParcel(parcel: Parcel) = JsonDialogStyle(
            JsonColor.CREATOR.createFromParcel(parcel),
            JsonColor.CREATOR.createFromParcel(parcel),
            JsonBlurEffect.valueOf(parcel.readString()!!),
            parcel.readDouble(),
            JsonColor.CREATOR.createFromParcel(parcel),
            parcelableCreator<JsonFont>().createFromParcel(parcel),
            JsonColor.CREATOR.createFromParcel(parcel),
            parcelableCreator<JsonFont>().createFromParcel(parcel),
            JsonColor.CREATOR.createFromParcel(parcel),
            parcel.readDouble()
        )
        override fun newArray(size: Int) = arrayOfNulls<JsonDialogStyle>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JsonDialogStyle> = Creator()
    }
}
