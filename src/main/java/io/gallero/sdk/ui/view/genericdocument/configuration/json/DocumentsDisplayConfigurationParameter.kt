package io.gallero.sdk.ui.view.genericdocument.configuration.json

/**
 * Keys for one entry in the documents display configuration.
 */
enum class DocumentsDisplayConfigurationParameter {

    /**
     * A document type's normalized name.
     *
     */
    NormalizedDocumentName,
    /**
     * Default display text.
     *
     */
    DefaultDisplayText,
}
