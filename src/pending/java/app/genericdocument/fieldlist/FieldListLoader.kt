package app.genericdocument.fieldlist

import app.R
import io.gallero.genericdocument.entity.Field
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView

/**
 * Builds the field list items from the recognized documents and submits them to the list.
 */
internal class FieldListLoader(private val listView: GenericDocumentFieldListView) {

    /** Loads new field list items and calculating the diff for smooth transition between lists. */
    suspend fun load(items: List<GenericDocument>) {
        // Fields from all documents are merged in input order, and only those passing c are kept.
        val fields = arrayListOf<Field>().apply {
            items.forEach { genericDocument -> addAll(genericDocument.fields) }
        }.filter { field -> listView.c(field) }.map { field -> FieldItem(field) }

        val childFields = arrayListOf<GenericDocument>().apply {
            items.forEach { genericDocument -> addAll(genericDocument.children) }
        }
        // Calculate the new lists
        val newList = listView.a(childFields, null) + fields

        // requestLayout runs only after the diff result has been committed.
        listView.b.submitList(newList) {
            listView.requestLayout()
        }

        // With no documents, both d and g are disabled.
        listView.binding.d.isEnabled = items.isNotEmpty()

        listView.binding.f.setTextColor(listView.configuration.countTextColor)

        // A format that does not fit one Int throws, e.g. "%s and %d". "%d fields" with 5 gives "5
        // fields". The count includes every list item, not only fields.
        try {
            listView.binding.f.text =
                String.format(listView.configuration.countFormat, newList.size)
        } catch (e: Throwable) {
            listView.binding.f.text = listView.resources.getString(R.string.sbsdk_generic_doc_field_list_count_text, newList.size)
        }

        listView.binding.g.isEnabled = items.isNotEmpty()
    }
}
