package io.gallero.sdk.exceptions.mc

/**
 * Thrown when the medical certificate recognizer's OCR data directory is not available.
 */
class MedicalCertificateBlobRuntimeException(message: String) : RuntimeException(message)
