/*
 * Rebuilds page-editor layout values, text or signature items and document summaries from a
 * Parcel. Nested values are read by recursing with a fresh creator for the inner type code, so one
 * read sequence serves both top-level and nested reads. newArray gives arrays typed for the same
 * codes. Any code not listed makes both methods throw IllegalArgumentException.
 */
package parcel

import android.os.Parcel
import android.os.Parcelable
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.domain.document.page.LayeredPage
import document.summary.DocumentSummary
import java.util.Date
import editor.model.Font
import editor.model.IxriDex
import editor.model.LayoutPosition
import editor.model.LayoutSize
import editor.model.PageObjectLayout
import editor.model.SignatureColor
import editor.model.TextStyle

/**
 * Parcelable.Creator shared by several classes; [type] says which one it reads, in the order that
 * class's writeToParcel writes.
 */
class CreatorFactory(val type: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(source: Parcel): Any = when (type) {
        13 -> LayoutPosition(source.readFloat(), source.readFloat())
        14 -> LayoutSize(source.readFloat(), source.readFloat())
        // The position's two floats, then the size's two floats, then one more float; the reads
        // must match the writer's order, or every later value shifts.
        15 -> PageObjectLayout(
            createFromParcel(source, 13) as LayoutPosition,
            createFromParcel(source, 14) as LayoutSize,
            source.readFloat(),
        )
        // Each readString()!! throws if a null was written. valueOf throws
        // IllegalArgumentException on an unknown enum name. The style set is a count followed by
        // that many names, so a count of 0 gives an empty set and repeated names collapse into
        // one.
        16 -> IxriDex(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            createFromParcel(source, 15) as PageObjectLayout,
            SignatureColor.valueOf(source.readString()!!),
            Font.valueOf(source.readString()!!),
            List(source.readInt()) { TextStyle.valueOf(source.readString()!!) }.toSet(),
        )
        // The page is read with LayeredPage's class loader and may come back null. The date comes
        // through Java serialization, and the cast fails if anything else was written.
        24 -> DocumentSummary(
            source.readString()!!,
            DocumentStorageItemType.valueOf(source.readString()!!),
            source.readString()!!,
            source.readParcelable(LayeredPage::class.java.classLoader),
            source.readInt(),
            source.readSerializable() as Date,
        )
        else -> throw IllegalArgumentException("Unknown parcel type $type")
    }

    private fun createFromParcel(source: Parcel, type: Int) = CreatorFactory(type).createFromParcel(source)

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> = when (type) {
        13 -> arrayOfNulls<LayoutPosition>(size)
        14 -> arrayOfNulls<LayoutSize>(size)
        15 -> arrayOfNulls<PageObjectLayout>(size)
        16 -> arrayOfNulls<IxriDex>(size)
        24 -> arrayOfNulls<DocumentSummary>(size)
        else -> throw IllegalArgumentException("Unknown parcel type $type")
    } as Array<Any?>
}
