/*
 * Suspending lookup of one stored page's text, which may be null.
 */
package com.quarinix.feature.textrecognizer.api.dependencies

interface TextRecognizerPort {
    suspend fun recognize(documentStorageId: String, pageIndex: Int): String?
}
