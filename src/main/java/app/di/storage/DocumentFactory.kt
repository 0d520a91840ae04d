/*
 * Opens a document only when an entry named exactly by its id exists in the documents folder, and
 * creates new documents under a random UUID, submitting a DocumentAction with code 3 for each one
 * created.
 */
package app.di.storage

import actions.DocumentAction
import app.daldelix.Document
import app.storage.DocumentFiles
import image.export.BitmapFileStore
import page.storage.PageImageProvider
import java.util.UUID

class DocumentFactory(
    private val documentStorage: DocumentFiles,
    private val pageFileStorage: PageImageProvider,
    private val fileIOProcessor: BitmapFileStore
) {

    fun loadDocument(documentId: String): Document? {
        val documentsList = documentStorage.documentsDir.list()
        return if (documentsList.asList().contains(documentId)) {
            // Loaded documents pass 0 for both trailing constructor arguments instead of a kind.
            Document(documentStorage, pageFileStorage, fileIOProcessor, documentId, 0, 0)
        } else {
            null
        }
    }

    fun createDocument(kind: Int): Document {
        val documentId = UUID.randomUUID().toString()
        val document = Document(documentStorage, pageFileStorage, fileIOProcessor, documentId, kind)
        Document.submit(DocumentAction(document, 3))
        return document
    }
}
