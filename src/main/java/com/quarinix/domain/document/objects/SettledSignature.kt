/*
 * Holds a signature placed on one page, with its layout, color and stroke width, and parcels it by
 * hand. createFromParcel must read values in the exact order writeToParcel writes them, because
 * changing one side alone shifts every later field.
 */
package com.quarinix.domain.document.objects

import editor.model.PageObjectLayout
import editor.model.SignatureColor

import android.os.Parcel
import android.os.Parcelable

data class SettledSignature(
    val id: String,
    val pageId: String,
    val signature: Signature,
    val layout: PageObjectLayout,
    val color: SignatureColor,
    val strokeWidth: Float,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(pageId)
        // Writes the Signature's fields inline, with no class name, so createFromParcel must call
        // Signature.createFromParcel directly.
        signature.writeToParcel(dest, flags)
        dest.writeParcelable(layout, flags)
        // Stored by enum name, and valueOf throws if the name no longer matches an entry.
        dest.writeString(color.name)
        dest.writeFloat(strokeWidth)
    }

    companion object CREATOR : Parcelable.Creator<SettledSignature> {
        override fun createFromParcel(parcel: Parcel): SettledSignature {
            return SettledSignature(
                id = parcel.readString()!!,
                pageId = parcel.readString()!!,
                signature = Signature.createFromParcel(parcel),
                layout = parcel.readParcelable(SettledSignature::class.java.classLoader)!!,
                color = SignatureColor.valueOf(parcel.readString()!!),
                strokeWidth = parcel.readFloat(),
            )
        }

        override fun newArray(size: Int): Array<SettledSignature?> {
            return arrayOfNulls(size)
        }
    }
}
