package io.gallero.sdk.ui.configuration.json

/**
 * The extension filter to apply when scanning barcodes.
 */
enum class JsonBarcodesExtensionFilter {
    /**
     * The detected barcodes will not be filtered.
     */
    NO_FILTER,

    /**
     * Only barcodes having extension barcodes will be delivered to the user.
     */
    ONLY_WITH_EXTENSIONS,

    /**
     * Only barcodes not having extension barcodes will be delivered to the user.
     */
    ONLY_WITHOUT_EXTENSIONS
}
