package io.gallero.sdk.exceptions.docprocessing

/**
 * Thrown when a feature needs the SDK's PDFium PDF image extractor module and the app does not carry it.
 */
class PdfiumPdfExtractorGradleDependencyException : RuntimeException("The PDFium PDF image extractor module of the SDK is missing")
