/*
 * Abstracts navigation for the signature feature; it builds route events and extracts an optional
 * string from a navigation result.
 */
package com.quarinix.feature.putsignature.api.dependencies

import app.events.Event
import app.events.NavigationResult

interface NavPort {
    fun signatureResult(result: NavigationResult): String?
    fun createSignatureRoute(documentStorageId: String): Event
    fun viewerRoute(documentStorageId: String, pageIndex: Int?): Event
    fun mainRoute(): Event
}
