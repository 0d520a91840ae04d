/*
 * Lists the three barcode image generation values in JSON configuration.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonBarcodeImageGenerationType {
    NONE,
    VIDEO_FRAME,
    CAPTURED_IMAGE
}
