/*
 * Converts document scanner settings between SDK and JSON types: the accessibility configuration
 * in both directions, and the photo quality enum towards JSON only. Both accessibility converters
 * copy the same twelve label and hint strings one to one. The JSON-to-SDK direction passes them by
 * position, so it relies on the SDK constructor taking them in exactly this order. The JSON fields
 * are all String?, so a mismatch among parameters of that type would swap texts without any
 * compile error.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import accessibility.DocumentScannerAccessibilityConfiguration
import io.gallero.sdk.ui.configuration.json.JsonCapturePhotoQualityPrioritization

/**
 * Converts the SDK accessibility configuration to its JSON form.
 */
internal fun DocumentScannerAccessibilityConfiguration.toJson() =
    JsonDocumentScannerAccessibilityConfiguration(
        flashButtonAccessibilityLabel = this.flashButtonAccessibilityLabel,
        flashButtonAccessibilityHint = this.flashButtonAccessibilityHint,
        multiPageButtonAccessibilityLabel = this.multiPageButtonAccessibilityLabel,
        multiPageButtonAccessibilityHint = this.multiPageButtonAccessibilityHint,
        autoSnappingButtonAccessibilityLabel = this.autoSnappingButtonAccessibilityLabel,
        autoSnappingButtonAccessibilityHint = this.autoSnappingButtonAccessibilityHint,
        cancelButtonAccessibilityLabel = this.cancelButtonAccessibilityLabel,
        cancelButtonAccessibilityHint = this.cancelButtonAccessibilityHint,
        pageCounterButtonAccessibilityLabel = this.pageCounterButtonAccessibilityLabel,
        pageCounterAccessibilityHint = this.pageCounterAccessibilityHint,
        shutterButtonAccessibilityLabel = this.shutterButtonAccessibilityLabel,
        shutterButtonAccessibilityHint = this.shutterButtonAccessibilityHint
    )

/**
 * Converts the JSON accessibility configuration to the SDK form.
 */
internal fun JsonDocumentScannerAccessibilityConfiguration.toSdk() =
    DocumentScannerAccessibilityConfiguration(
        this.flashButtonAccessibilityLabel,
        this.flashButtonAccessibilityHint,
        this.multiPageButtonAccessibilityLabel,
        this.multiPageButtonAccessibilityHint,
        this.autoSnappingButtonAccessibilityLabel,
        this.autoSnappingButtonAccessibilityHint,
        this.cancelButtonAccessibilityLabel,
        this.cancelButtonAccessibilityHint,
        this.pageCounterButtonAccessibilityLabel,
        this.pageCounterAccessibilityHint,
        this.shutterButtonAccessibilityLabel,
        this.shutterButtonAccessibilityHint
    )

/**
 * Used as an expression, this when must be exhaustive, so adding a constant to
 * CapturePhotoQualityPrioritization breaks the build until it is mapped here; each constant maps
 * to the JSON constant of the same name.
 */
internal fun CapturePhotoQualityPrioritization.toJson(): JsonCapturePhotoQualityPrioritization = when (this) {
    CapturePhotoQualityPrioritization.BALANCED -> JsonCapturePhotoQualityPrioritization.BALANCED
    CapturePhotoQualityPrioritization.QUALITY -> JsonCapturePhotoQualityPrioritization.QUALITY
}
