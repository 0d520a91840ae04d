package io.gallero.sdk.ui.configuration.json

/**
 * Prioritize speed or photo quality while taking documents images.
 */
enum class JsonCapturePhotoQualityPrioritization {
    /**
     * Gson reads these by name; an unknown value gives null.
     */
    SPEED,
    BALANCED,
    QUALITY
}
