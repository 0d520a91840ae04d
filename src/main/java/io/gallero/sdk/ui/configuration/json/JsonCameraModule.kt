/*
 * Lists the camera choices, and toSdk folds BACK_WIDEST into BACK.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonCameraModule {
    FRONT,
    BACK,
    BACK_WIDEST
}
