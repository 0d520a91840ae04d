/*
 * Lists the two preview modes, each mapped one-to-one to CameraPreviewMode.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonCameraPreviewMode {
    FIT_IN,
    FILL_IN
}
