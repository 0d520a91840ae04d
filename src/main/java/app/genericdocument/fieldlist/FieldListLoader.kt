package app.genericdocument.fieldlist

import com.quarinix.scanner.R
import io.gallero.genericdocument.entity.Field
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView

/**
 * Builds the field list items from the recognized documents and submits them to the list.
 */
internal class FieldListLoader(private val listView: GenericDocumentFieldListView) {

    /** Loads new field list items and calculating the diff for smooth transition between lists. */
    fun load(items: List<GenericDocument>) {
        // Fields from all documents are merged in input order, and only displayed ones are kept.
        val fields = arrayListOf<Field>().apply {
            items.forEach { genericDocument -> addAll(genericDocument.fields) }
        }.filter { field -> listView.isFieldDisplayed(field) }.map { field -> FieldItem(field) }

        val childFields = arrayListOf<GenericDocument>().apply {
            items.forEach { genericDocument -> addAll(genericDocument.children) }
        }
        // Calculate the new lists
        val newList = listView.collectFieldItems(childFields, null) + fields

        // requestLayout runs only after the diff result has been committed.
        listView.adapter.submitList(newList) {
            listView.requestLayout()
        }

        // With no documents, both buttons are disabled.
        listView.binding.submitButton.isEnabled = items.isNotEmpty()

        listView.binding.countText.setTextColor(listView.configuration.countTextColor)

        // A format that does not fit one Int throws, e.g. "%s and %d". "%d fields" with 5 gives "5
        // fields". The count includes every list item, not only fields.
        try {
            listView.binding.countText.text =
                String.format(listView.configuration.countFormat, newList.size)
        } catch (e: Throwable) {
            listView.binding.countText.text = listView.resources.getString(R.string.sbsdk_generic_doc_field_list_count_text, newList.size)
        }

        listView.binding.clearButton.isEnabled = items.isNotEmpty()
    }
}
