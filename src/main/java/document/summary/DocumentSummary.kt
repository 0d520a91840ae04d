package document.summary

import android.os.Parcel
import android.os.Parcelable
import parcel.CreatorFactory
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.domain.document.page.LayeredPage
import java.util.Date

/**
 * Summary of a document entry.
 *
 * @property id Identifier of the document entry.
 * @property type Storage item type of the entry.
 * @property name Name of the document.
 * @property page Optional page of the document.
 * @property pagesCount Number of pages in the document.
 * @property createdAt Creation date of the document.
 */
class DocumentSummary(
    val id: String,
    val type: DocumentStorageItemType,
    val name: String,
    val page: LayeredPage?,
    val pagesCount: Int,
    val createdAt: Date
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The creator must read the fields back in exactly this order, or every later field is
     * misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // The enum is stored by its name, not its ordinal, so it must be read back by name.
        dest.writeString(type.name)
        dest.writeString(name)
        // A null page is written as a null marker, so the reader must accept null here.
        dest.writeParcelable(page, flags)
        dest.writeInt(pagesCount)
        // Date goes through Java serialization rather than a primitive write.
        dest.writeSerializable(createdAt)
    }

    /**
     * Parcelable creator provided by [CreatorFactory].
     */
    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentSummary> = CreatorFactory(24) as Parcelable.Creator<DocumentSummary>
    }

    /** Equality check that compares every exposed field. */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DocumentSummary) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (name != other.name) return false
        if (page != other.page) return false
        if (pagesCount != other.pagesCount) return false
        if (createdAt != other.createdAt) return false

        return true
    }

    /** Hash aggregated in the same order as [equals] comparisons. */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + name.hashCode()
        // A null page adds 0, which keeps the hash consistent with equals when both pages are
        // null.
        result = 31 * result + (page?.hashCode() ?: 0)
        result = 31 * result + pagesCount
        result = 31 * result + createdAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "DocumentSummary(id=$id, type=$type, name=$name, page=$page, pagesCount=$pagesCount, createdAt=$createdAt)"
    }
}
