package io.gallero.sdk.exceptions.ocr

/**
 * Thrown when a feature needs the SDK's common OCR module and the app does not carry it.
 */
class CommonOCRGradleDependencyException : RuntimeException("The common OCR module of the SDK is missing")
