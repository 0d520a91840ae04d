/*
 * Creates a content gateway bound to the document with the given id.
 */
package com.quarinix.domain.document

interface DocumentContentGatewayFactory {
    fun create(documentId: String): DocumentContentGateway
}
