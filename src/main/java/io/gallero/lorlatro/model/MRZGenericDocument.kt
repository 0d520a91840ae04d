/*
 * Holds one MRZ recognition result and carries it across a Parcel: a success flag, the document
 * type, the raw MRZ text and an optional GenericDocument. writeToParcel and CREATOR must keep the
 * same order (int flag, type name, raw string, parcelable document), because the reader takes
 * values by position.
 */
package io.gallero.lorlatro.model

import android.os.Parcel
import android.os.Parcelable
import io.gallero.genericdocument.entity.GenericDocument

data class MRZGenericDocument(
        @JvmField val recognitionSuccessful: Boolean,
        @JvmField val documentType: MRZDocumentType,
        @JvmField val rawMrz: String,
        @JvmField val document : GenericDocument?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt((if (recognitionSuccessful) 1 else 0))
        // The type is stored by enum name, not by id, so valueOf on the read side throws
        // IllegalArgumentException for an unknown name.
        out.writeString(documentType.name)
        out.writeString(rawMrz)
        out.writeParcelable(document, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MRZGenericDocument> = object : Parcelable.Creator<MRZGenericDocument> {
            // The !! calls throw if a string slot holds null.
            override fun createFromParcel(source: Parcel): MRZGenericDocument = MRZGenericDocument(
                    source.readInt() != 0,
                    MRZDocumentType.valueOf(source.readString()!!),
                    source.readString()!!,
                    source.readParcelable<GenericDocument>(MRZGenericDocument::class.java.classLoader)
            )

            override fun newArray(size: Int) = arrayOfNulls<MRZGenericDocument>(size)
        }
    }

    enum class MRZDocumentType(val id: Int) {
        Undefined(0),
        CrewMemberCertificate(1),
        IDCard(2),
        Passport(3),
        Visa(4),
        SwissDriverLicense(5);

        companion object {
            @JvmStatic
            fun fromId(id: Int): MRZDocumentType {
                // Unknown ids fall back to Undefined, so fromId(9) returns Undefined while
                // fromId(3) returns Passport.
                return values().firstOrNull { it.id == id } ?: Undefined
            }
        }
    }
}
