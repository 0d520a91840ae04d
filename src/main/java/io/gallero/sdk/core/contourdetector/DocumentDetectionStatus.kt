package io.gallero.sdk.core.contourdetector

/**
 * Outcome of a contour detection. The OK_BUT_* values carry a polygon that misses one of the
 * accepted scores; the ERROR_* values carry none.
 */
enum class DocumentDetectionStatus {
    OK,
    OK_BUT_TOO_SMALL,
    OK_BUT_BAD_ANGLES,
    OK_BUT_BAD_ASPECT_RATIO,
    OK_BUT_OFF_CENTER,
    ERROR_NOTHING_DETECTED,
    ERROR_TOO_DARK,
    ERROR_TOO_NOISY
}
