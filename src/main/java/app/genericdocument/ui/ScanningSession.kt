/*
 * Collects recognized documents for the chosen document set and derives a scan step and weighted
 * confidence from them. Callers change documentSet or documents and then call updateState, which
 * publishes a new DocumentRecognitionState through state.
 */
package app.genericdocument.ui

import app.tallavan.DocumentDetector
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.RootDocumentType
import kotlinx.coroutines.flow.MutableStateFlow

class ScanningSession(val genericDocumentRecognizer: DocumentDetector) {
    var documentSet: AbstractTypeHolder? = null
    val documents = LinkedHashMap<String, GenericDocument>()
    val state = MutableStateFlow(DocumentRecognitionState(0.0, ScanState.NOT_READY, mapOf()))
    val isDetecting = MutableStateFlow(false)
    val isComplete = MutableStateFlow(false)

    /**
     * Weighted mean, e.g. confidences 0.8 (weight 1) and 1.0 (weight 3) give (0.8 + 3.0) / 4 =
     * 0.95; an empty map gives 0.0, zero total weight 1.0.
     */
    fun averageConfidence() = if (documents.isEmpty())
        0.0
    else {
        val weightedConfidence = documents.entries.map { it.value.confidence * it.value.confidenceWeight }.sum()
        val totalWeight = documents.entries.map { it.value.confidenceWeight }.sum().toDouble()
        // Without any weight there is nothing to average against
        if (totalWeight == 0.0) 1.0
        else weightedConfidence / totalWeight
    }

    fun updateState() {
        val confidence = averageConfidence()
        // Keys are type names, so allowed types are compared by name; with no set the step is
        // INITIAL, and each DONE step needs average confidence above 0.9.
        val scanState = documentSet?.let { set ->
            if (documents.keys.containsAll(set.allowedTypes.map { (it as RootDocumentType).type.name })) {
                if (averageConfidence() > 0.9) ScanState.ALL_DONE
                else ScanState.SCANNING_FRONT
            } else when (set) {
                is FrontBackDocumentSet -> when {
                    // Front is checked first, so with only the front present at 0.95 the step is
                    // FRONT_DONE, at 0.5 SCANNING_FRONT.
                    documents.containsKey(set.frontType.type.name) -> {
                        if (averageConfidence() > 0.9) ScanState.FRONT_DONE
                        else ScanState.SCANNING_FRONT
                    }
                    documents.containsKey(set.backType.type.name) -> {
                        if (averageConfidence() > 0.9) ScanState.BACK_DONE
                        else ScanState.SCANNING_BACK
                    }
                    else -> ScanState.INITIAL
                }
                is FrontOnlyDocumentSet -> ScanState.SCANNING_FRONT
                else -> throw NoWhenBranchMatchedException()
            }
        } ?: ScanState.INITIAL
        // toMap copies the documents, so later changes to the map don't alter a published state.
        state.value = DocumentRecognitionState(confidence, scanState, documents.toMap())
    }
}
