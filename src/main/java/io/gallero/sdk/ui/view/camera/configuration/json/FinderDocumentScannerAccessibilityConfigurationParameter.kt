package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * Types of parameters of FinderDocumentScanner accessibility JSON configuration.
 */
enum class FinderDocumentScannerAccessibilityConfigurationParameter {

    /**
     * Accessibility configuration. See common property for details.
     */
    FlashButtonAccessibilityLabel,

    /**
     * Accessibility configuration. See common property for details.
     */
    FlashButtonAccessibilityHint,

    /**
     * Accessibility configuration. See common property for details.
     */
    CancelButtonAccessibilityLabel,

    /**
     * Accessibility configuration. See common property for details.
     */
    CancelButtonAccessibilityHint,

    /**
     * Accessibility configuration. See common property for details.
     */
    ShutterButtonAccessibilityLabel,

    /**
     * Accessibility configuration. See common property for details.
     */
    ShutterButtonAccessibilityHint

}
