package app.signature

import android.os.Parcel
import android.os.Parcelable
import editor.model.SignatureColor

/**
 * Represents the state of a signature, including stroke width and color.
 */
data class SignatureState(
    val strokeWidth: Float,
    val strokeColor: SignatureColor,
) : Parcelable {
    /**
     *  Creates a `SignatureState` object from a [Parcel].
     */
    companion object CREATOR : Parcelable.Creator<SignatureState> {
        /**
         * [Parcelable.Creator] implementation for creating `SignatureState` instances.
         */
        override fun createFromParcel(parcel: Parcel) = SignatureState(
            strokeWidth = parcel.readFloat(),
            strokeColor = SignatureColor.valueOf(parcel.readString() as String),
        )

        /**
         * Creates an array of `SignatureState` objects of the specified size.
         */
        override fun newArray(size: Int): Array<SignatureState?> = arrayOfNulls(size)
    }

    /**
     * Describes the kinds of special objects contained in this `Parcelable` instance's marshaled representation.
     */
    override fun describeContents(): Int = 0

    /**
     * Flattens this `SignatureState` object into a [Parcel].
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel: width first, then color.
        parcel.writeFloat(strokeWidth)
        // The color is stored by enum constant name, and valueOf throws on read if that name no
        // longer exists, so renaming a constant breaks restoring older parcels.
        parcel.writeString(strokeColor.name)
    }
}
