/*
 * Holds the status of one scan attempt together with the recognized document, which is nullable,
 * so a result can carry a status with no document.
 */
package io.gallero.genericdocument.entity

import androidx.annotation.Keep

@Keep // Obfuscation prevention
data class GenericDocumentScanResult(
    val status: RecognitionStatus,
    val document: GenericDocument?
) {
    enum class RecognitionStatus {
        Success,
        ErrorNothingFound,
        ErrorBadCrop,
        ErrorUnknownDocument,
        ErrorUnacceptableDocument,
        IncompleteValidation
    }
}
