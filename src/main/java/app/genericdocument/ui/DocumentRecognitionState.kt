/*
 * Immutable snapshot that ScanningSession.updateState publishes through its state flow.
 */
package app.genericdocument.ui

import io.gallero.genericdocument.entity.GenericDocument

data class DocumentRecognitionState(
    val averageConfidence: Double,
    val step: ScanState,
    val documents: Map<String, GenericDocument>
)
