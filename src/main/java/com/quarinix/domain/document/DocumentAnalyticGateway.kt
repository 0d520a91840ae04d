/*
 * Declares a suspend call that sends an opened event for a document id.
 */
package com.quarinix.domain.document

interface DocumentAnalyticGateway {
    suspend fun sendOpened(id: String)
}
