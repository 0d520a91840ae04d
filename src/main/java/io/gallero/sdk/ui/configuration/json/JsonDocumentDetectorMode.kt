package io.gallero.sdk.ui.configuration.json

/**
 * Selects which of the two document detectors is used.
 */
enum class JsonDocumentDetectorMode {
    /**
     * Machine-learning based document detector.
     */
    ML_BASED,

    /**
     * Edge-based document detector.
     */
    EDGE_BASED
}
