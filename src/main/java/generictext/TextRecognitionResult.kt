/*
 * Holds one text recognition result and copies it into and out of a Parcel field by field.
 */
package generictext

import android.os.Parcel
import android.os.Parcelable

data class TextRecognitionResult(
    val rawText: String,
    val confidenceValue: Double,
    val wordBoxes: List<TextWordBox>,
    val validationSuccessful: Boolean
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them. The count read first sets how many
     * boxes follow, any nonzero int reads as true, and a null string throws.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readDouble(),
        List(source.readInt()) { TextWordBox.CREATOR.createFromParcel(source) },
        source.readInt() != 0
    )

    override fun toString() =
        "GenericTextRecognitionResult(rawText=$rawText, confidenceValue=$confidenceValue, wordBoxes=$wordBoxes, validationSuccessful=$validationSuccessful)"

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(rawText)
        writeDouble(confidenceValue)
        writeInt(wordBoxes.size)
        // Each box is written inline after the count, so reading must take exactly that many boxes
        // before the flag.
        wordBoxes.forEach { it.writeToParcel(this, flags) }
        // The flag travels as 1 or 0.
        writeInt(if (validationSuccessful) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextRecognitionResult> = object : Parcelable.Creator<TextRecognitionResult> {
            override fun createFromParcel(source: Parcel) = TextRecognitionResult(source)
            override fun newArray(size: Int): Array<TextRecognitionResult?> = arrayOfNulls(size)
        }
    }
}
