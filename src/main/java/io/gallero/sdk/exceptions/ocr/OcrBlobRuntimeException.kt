package io.gallero.sdk.exceptions.ocr

/**
 * Thrown when the OCR trained data directory is not available.
 */
class OcrBlobRuntimeException(message: String) : RuntimeException(message)
