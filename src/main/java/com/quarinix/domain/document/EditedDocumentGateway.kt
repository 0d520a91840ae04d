/*
 * Prepares a document by id; saveChanges returns a nullable string.
 */
package com.quarinix.domain.document

interface EditedDocumentGateway {

    suspend fun saveChanges(): String?

    suspend fun clearChanges()
    suspend fun prepareDocument(documentId: String)
}
