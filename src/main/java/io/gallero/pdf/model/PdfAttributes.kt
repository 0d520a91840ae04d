package io.gallero.pdf.model

import android.os.Parcel
import android.os.Parcelable

/**
 * PDF document attributes.
 * They can be changed by creating a copy of the [PdfAttributes],
 * for example, with [PdfAttributes.copy] method.
 */
public data class PdfAttributes(
    /** Contains the name of the person who created the document. */
    public val author: String,
    /** Contains the name of the creator application. */
    public val creator: String,
    /** Contains information about the document title or name. */
    public val title: String,
    /** Contains a brief description of the contents of the document. */
    public val subject: String,
    /** Contains search keywords. */
    public val keywords: String,

): Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel. Nothing in the stream marks
     * which string is which.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(author)
        out.writeString(creator)
        out.writeString(title)
        out.writeString(subject)
        out.writeString(keywords)
    }

    /**
     * Every field is read back with !!, so a parcel holding a null string in any slot throws
     * NullPointerException.
     */
    public class Creator : Parcelable.Creator<PdfAttributes> {
        override fun createFromParcel(parcel: Parcel): PdfAttributes {
            return PdfAttributes(
                author = parcel.readString()!!,
                creator = parcel.readString()!!,
                title = parcel.readString()!!,
                subject = parcel.readString()!!,
                keywords = parcel.readString()!!,
            )
        }

        /**
         * Required by the Creator contract. The array starts filled with nulls.
         */
        override fun newArray(size: Int): Array<PdfAttributes?> {
            return arrayOfNulls(size)
        }
    }

    public companion object {
        /**
         * Default attributes are set with empty strings.
         */
        public fun defaultAttributes(): PdfAttributes = PdfAttributes(
            author = "",
            creator = "",
            title = "",
            subject = "",
            keywords = "",
        )

        @JvmField
        public val CREATOR: Parcelable.Creator<PdfAttributes> = Creator()
    }
}
