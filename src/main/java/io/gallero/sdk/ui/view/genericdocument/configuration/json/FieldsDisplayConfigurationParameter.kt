package io.gallero.sdk.ui.view.genericdocument.configuration.json

/**
 * Keys for one entry in the fields display configuration.
 */
enum class FieldsDisplayConfigurationParameter {

    /**
     * A field's normalized name.
     *
     */
    NormalizedFieldName,
    /**
     * A field's default display name.
     *
     */
    DefaultDisplayText,
    /**
     * A field's default display state.
     *
     */
    DefaultDisplayState,
}
