/*
 * Tells DiffUtil which rows stand for the same entry and whether their shown content changed, so
 * only changed rows are redrawn.
 */
package app.genericdocument.fieldlist

import androidx.recyclerview.widget.DiffUtil
import io.gallero.genericdocument.entity.CommonFieldType

/**
 * Detect what exactly has changed between the generation of fields
 */
internal class ItemDiffCallback : DiffUtil.ItemCallback<FieldListItem>() {

    override fun areItemsTheSame(oldItem: FieldListItem, newItem: FieldListItem): Boolean = when {
        oldItem.type != newItem.type -> false
        // The type check above comes first so these casts only see items of the same kind; a field
        // row keeps its identity by field type and a section by title.
        oldItem is FieldItem -> oldItem.field.type == (newItem as FieldItem).field.type
        oldItem is SectionItem -> oldItem.title == (newItem as SectionItem).title
        else -> throw NoWhenBranchMatchedException()
    }

    override fun areContentsTheSame(oldItem: FieldListItem, newItem: FieldListItem): Boolean = when {
        oldItem.type != newItem.type -> false
        oldItem is FieldItem -> {
            newItem as FieldItem
            // pictures are compared by their bitmaps, text fields by text and confidence
            if (oldItem.field.type.commonType in listOf(CommonFieldType.Photo, CommonFieldType.Signature)) {
                // If the old image is null, or the new one is null, this yields false, so such
                // picture rows always count as changed.
                oldItem.field.image?.sameAs(newItem.field.image) == true
            } else {
                // Text rows are equal only when both the text and the confidence match, because
                // both drive the value, icon and colour.
                oldItem.field.value?.text == newItem.field.value?.text &&
                    oldItem.field.value?.confidence == newItem.field.value?.confidence
            }
        }
        oldItem is SectionItem -> oldItem.title == (newItem as SectionItem).title
        else -> throw NoWhenBranchMatchedException()
    }
}
