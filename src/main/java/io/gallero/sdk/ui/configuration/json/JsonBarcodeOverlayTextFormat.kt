package io.gallero.sdk.ui.configuration.json

/**
 * Text format for barcode result fields on the result overlay.
 */
enum class JsonBarcodeOverlayTextFormat {
    /**
     * JSON values match these names; an unknown one reads as null.
     */
    NONE,
    CODE,
    CODE_AND_TYPE
}
