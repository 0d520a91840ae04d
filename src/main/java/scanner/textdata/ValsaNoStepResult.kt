package scanner.textdata

import android.os.Parcel
import android.os.Parcelable

/**
 * Stores the recognized text data and its tag.
 */
data class ValsaNoStepResult(
    /**
     * String tag, which processed/scanned text data accepted by the SDK will be associated with
     */
    val tag: String,
    /**
     *  scanned and accepted text data
     */
    val text: String,
    /**
     *  recognition confidence for the given string
     */
    val confidence: Double
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes tag, text and then confidence; the reading side must read them back in exactly this
     * order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(tag)
            writeString(text)
            writeDouble(confidence)
        }
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable contract looks
         * it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ValsaNoStepResult> = object : Parcelable.Creator<ValsaNoStepResult> {
            override fun createFromParcel(source: Parcel) =
                ValsaNoStepResult(source.readString()!!, source.readString()!!, source.readDouble())

            override fun newArray(size: Int): Array<ValsaNoStepResult?> = arrayOfNulls(size)
        }
    }
}
