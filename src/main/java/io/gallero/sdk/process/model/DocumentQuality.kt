package io.gallero.sdk.process.model

/**
 * Quality of a scanned page for reading it, worst first; NO_DOCUMENT when no text was found.
 */
enum class DocumentQuality {
    NO_DOCUMENT,
    VERY_POOR,
    POOR,
    REASONABLE,
    GOOD,
    EXCELLENT
}
