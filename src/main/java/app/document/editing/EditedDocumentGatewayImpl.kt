/*
 * Drives the edit lifecycle of a document through the edited content gateway, timing each step
 * with a named task. Preparing first clears changes, then copies the name and parent id from the
 * stored document; saving returns the cleanup result's name, logging an error when it is null.
 */
package app.document.editing

import app.util2.startNamedTask
import app.analytics.EventLogger
import com.quarinix.domain.document.DocumentContentGatewayFactory
import com.quarinix.domain.document.EditedDocumentGateway
import app.tracing.Tracer

class EditedDocumentGatewayImpl(
    private val editedDocumentContentGateway: EditedDocumentContentGatewayImpl,
    private val documentContentGatewayFactory: DocumentContentGatewayFactory
) : EditedDocumentGateway {

    override suspend fun clearChanges() {
        Tracer.trace()
        val trace = startNamedTask("document_clear")
        editedDocumentContentGateway.resetEditedDocument()
        trace.stop()
    }

    override suspend fun prepareDocument(name: String) {
        Tracer.trace()
        // Clears earlier edits before the new data is set; this nests its own document_clear task.
        clearChanges()
        
        val trace = startNamedTask("document_prepare")
        with(editedDocumentContentGateway) {
            if (containsDocument(name)) {
                val target = documentContentGatewayFactory.create(name)
                // A missing name on the stored document becomes an empty string.
                setName(target.getName().orEmpty())
                setParentId(target.getParentId())
            } else {
                EventLogger.onError(IllegalStateException("Cannot prepare document for editing"))
            }
            
            // Recorded in both branches, even when the document was not found.
            trace.putMetric("page_count", getPages().size.toLong())
        }
        trace.stop()
    }

    override suspend fun saveChanges(): String? {
        Tracer.trace()
        val trace = startNamedTask("document_save")
        val name = editedDocumentContentGateway.cleanupEditedDocument().also {
            if (it == null) {
                EventLogger.onError(IllegalStateException("Cannot save document changes"))
            }
        }
        trace.stop()
        return name
    }
}
