/*
 * Names the twelve accessibility texts, a label and a hint per button;
 * JsonDocumentScannerAccessibilityConfiguration.iterator lists those whose field is non-null, in
 * this declaration order.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

internal enum class DocumentScannerAccessibilityConfigurationParameter {
    FlashButtonAccessibilityLabel,
    FlashButtonAccessibilityHint,

    MultiPageButtonAccessibilityLabel,
    MultiPageButtonAccessibilityHint,

    AutoSnappingButtonAccessibilityLabel,
    AutoSnappingButtonAccessibilityHint,

    CancelButtonAccessibilityLabel,
    CancelButtonAccessibilityHint,

    PageCounterButtonAccessibilityLabel,
    PageCounterAccessibilityHint,

    ShutterButtonAccessibilityLabel,
    ShutterButtonAccessibilityHint;
}
