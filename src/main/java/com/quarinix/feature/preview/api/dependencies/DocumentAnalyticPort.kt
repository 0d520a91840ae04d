/*
 * Port for reporting an event string against a document id.
 */
package com.quarinix.feature.preview.api.dependencies

interface DocumentAnalyticPort {
    fun uploadDocument(id: String, event: String)
}
