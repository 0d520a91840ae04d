package io.gallero.sdk.pdf

/**
 * Which extractor the SDK builds, as set by GalleroSDKInitializer.pdfImagesExtractorType.
 */
data class PdfImagesExtractorSettings(val extractorType: PdfImagesExtractor.Type)
