package io.gallero.ehicscanner.model

/**
 * @property   SUCCESS - ehic card is completly detected, so return the result
 * @property  FAILED_DETECTION, - failure or unable to detect the ehic card region
 * @property  INCOMPLETE_VALIDATION, - ehic card is incompletely validated, so unable to return the result
 * */

enum class EhicDetectionStatus {
    /**
     * Ordinals 0, 1 and 2 match the ints mapped in EhicRecognitionResult. Unknown ints become
     * FAILED_DETECTION.
     */
    SUCCESS,
    FAILED_DETECTION,
    INCOMPLETE_VALIDATION,
}
