package app.document.editing

import androidx.datastore.preferences.core.stringPreferencesKey
import com.quarinix.domain.document.DocumentSource

/**
 * DataStore keys of the document being edited: its name, parent folder, the saved document it
 * replaces and the id of the document whose files hold its pages (the key PageGatewayImpl reads).
 */
object EditedDocumentKeys {
    val NAME = stringPreferencesKey("edited_document_name")
    val PARENT_ID = stringPreferencesKey("edited_document_parent_id")
    val ORIGINAL_DOCUMENT_ID = stringPreferencesKey("edited_document_original_id")
    val EDITED_DOCUMENT_ID = DocumentEditingKeys.EDITED_PAGES
    val DEFAULT_SOURCE: DocumentSource = DocumentSource.Scanner
}
