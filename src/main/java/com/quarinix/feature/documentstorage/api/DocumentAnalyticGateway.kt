/*
 * Declares hooks that upload analytics for every document, or for one document id.
 */
package com.quarinix.feature.documentstorage.api

interface DocumentAnalyticGateway {
    fun uploadAllDocuments(event: String)
    fun uploadDocument(documentStorageId: String, event: String)
}
