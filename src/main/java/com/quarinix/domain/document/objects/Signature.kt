/*
 * Summarises a saved signature by id, size, color and stroke width, and writes it to a Parcel by
 * hand through the methods that Shareable declares. writeToParcel and createFromParcel must keep
 * the same field order. SettledSignature embeds these fields inline, so it depends on that order
 * too.
 */
package com.quarinix.domain.document.objects

import editor.model.SignatureColor

import android.os.Parcel
import android.os.Parcelable

import app.flow6.Shareable

data class Signature(
    val id: String,
    val width: Float,
    val height: Float,
    val color: SignatureColor,
    val strokeWidth: Float,
) : Shareable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeFloat(width)
        dest.writeFloat(height)
        // Stored by enum name, and valueOf throws on reading a name that matches no entry.
        dest.writeString(color.name)
        dest.writeFloat(strokeWidth)
    }

    companion object CREATOR : Parcelable.Creator<Signature> {
        override fun createFromParcel(parcel: Parcel): Signature {
            return Signature(
                id = parcel.readString()!!,
                width = parcel.readFloat(),
                height = parcel.readFloat(),
                color = SignatureColor.valueOf(parcel.readString()!!),
                strokeWidth = parcel.readFloat(),
            )
        }

        override fun newArray(size: Int): Array<Signature?> {
            return arrayOfNulls(size)
        }
    }
}
