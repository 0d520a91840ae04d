/*
 * Converts the scanner's accessibility settings between the SDK type and the JSON type, in both
 * directions. Each function maps the same six fields (label and hint for the flash, cancel and
 * shutter buttons) by name.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import accessibility.FinderDocumentScannerAccessibilityConfiguration

/**
 * Converts accessibility configuration to JSON representation
 */
internal fun FinderDocumentScannerAccessibilityConfiguration.toJson(): JsonFinderDocumentScannerAccessibilityConfiguration {
    // Each field is passed unchanged, with no check or default, so a value that is absent or empty
    // on the SDK side stays that way in the JSON object.
    return JsonFinderDocumentScannerAccessibilityConfiguration(
        flashButtonAccessibilityLabel = flashButtonAccessibilityLabel,
        flashButtonAccessibilityHint = flashButtonAccessibilityHint,
        cancelButtonAccessibilityLabel = cancelButtonAccessibilityLabel,
        cancelButtonAccessibilityHint = cancelButtonAccessibilityHint,
        shutterButtonAccessibilityLabel = shutterButtonAccessibilityLabel,
        shutterButtonAccessibilityHint = shutterButtonAccessibilityHint
    )
}

/**
 * Converts accessibility configuration to SDK representation
 */
internal fun JsonFinderDocumentScannerAccessibilityConfiguration.toSdk(): FinderDocumentScannerAccessibilityConfiguration {
    // Mirrors toJson field for field, so converting to JSON and back carries the same six values.
    return FinderDocumentScannerAccessibilityConfiguration(
        flashButtonAccessibilityLabel = flashButtonAccessibilityLabel,
        flashButtonAccessibilityHint =  flashButtonAccessibilityHint,
        cancelButtonAccessibilityLabel =  cancelButtonAccessibilityLabel,
        cancelButtonAccessibilityHint =  cancelButtonAccessibilityHint,
        shutterButtonAccessibilityLabel =  shutterButtonAccessibilityLabel,
        shutterButtonAccessibilityHint =  shutterButtonAccessibilityHint
    )
}
