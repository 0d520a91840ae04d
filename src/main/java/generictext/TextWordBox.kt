/*
 * Holds one recognized word with its confidence and bounding rectangle, and copies it into and out
 * of a Parcel. TextRecognitionResult writes and reads a list of these inline.
 */
package generictext

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable

data class TextWordBox(
    val word: String,
    val confidenceValue: Double,
    val boundingRect: Rect
) : Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them. A null word or rectangle
     * throws NullPointerException.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readDouble(),
        source.readParcelable<Rect>(Rect::class.java.classLoader)!!
    )

    override fun toString() =
        "GenericTextWordBox(word=$word, confidenceValue=$confidenceValue, boundingRect=$boundingRect)"

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(word)
        writeDouble(confidenceValue)
        // The rectangle is written as a nested Parcelable, so reading it back needs Rect's class
        // loader.
        writeParcelable(boundingRect, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextWordBox> = object : Parcelable.Creator<TextWordBox> {
            override fun createFromParcel(source: Parcel) = TextWordBox(source)
            override fun newArray(size: Int): Array<TextWordBox?> = arrayOfNulls(size)
        }
    }
}
