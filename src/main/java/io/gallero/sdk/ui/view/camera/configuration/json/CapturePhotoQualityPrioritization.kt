package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * Converts to [io.gallero.sdk.ui.configuration.json.JsonCapturePhotoQualityPrioritization] via `toJson`.
 */
internal enum class CapturePhotoQualityPrioritization {

    /**
     * Each constant needs a matching branch in toJson.
     */
    BALANCED,

    QUALITY;
}
