/*
 * Parcelable Shareable state pairing the current document name with an optional edited name; both
 * are written as strings in that order, and Parcel reads are sequential.
 */
package document

import android.os.Parcel
import android.os.Parcelable
import parcel.CreatorFactory
import app.flow6.Shareable

data class DocumentNameState(
    val documentName: String = "",
    val editedDocumentName: String? = null,
) : Shareable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(documentName)
        // Parcel.writeString accepts null, so an absent edited name is written as a null string.
        dest.writeString(editedDocumentName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = CreatorFactory(10) as Parcelable.Creator<DocumentNameState>
    }
}
