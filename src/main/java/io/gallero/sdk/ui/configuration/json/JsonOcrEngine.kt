/*
 * Names the two OCR engine choices a JSON configuration can select.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonOcrEngine {
    TESSERACT,
    GALLERO_OCR
}
