package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * Types of parameters of DocumentScanner JSON configuration.
 */
enum class DocumentScannerParameter {

    /**
     * Common UI customization. See common property for details.
     */
    Version,

    /**
     * Common UI customization. See common property for details.
     */
    Screen,

    /**
     * Common UI customization. See common property for details.
     */
    AcceptedAngleScore,

    /**
     * Common UI customization. See common property for details.
     */
    AcceptedSizeScore,

    /**
     * Common UI customization. See common property for details.
     */
    AcceptedBrightnessThreshold,

    /**
     * Common UI customization. See common property for details.
     */
    AutoSnappingButtonHidden,

    /**
     * Common UI customization. See common property for details.
     */
    AutoSnappingButtonTitle,

    /**
     * Common UI customization. See common property for details.
     */
    AutoSnappingEnabled,

    /**
     * Common UI customization. See common property for details.
     */
    AutoSnappingSensitivity,

    /**
     * Common UI customization. See common property for details.
     */
    BottomBarBackgroundColor,

    /**
     * Common UI customization. See common property for details.
     */
    BottomBarButtonsColor,

    /**
     * Common UI customization. See common property for details.
     */
    CameraModule,

    /**
     * Common UI customization. See common property for details.
     */
    CameraBackgroundColor,

    /**
     * Common UI customization. See common property for details.
     */
    CameraPreviewMode,

    /**
     * Common UI customization. See common property for details.
     */
    TouchToFocusEnabled,

    /**
     * Common UI customization. See common property for details.
     */
    CancelButtonTitle,

    /**
     * Common UI customization. See common property for details.
     */
    DefaultPageFilter,

    /**
     * Common UI customization. See common property for details.
     */
    EnableCameraButtonTitle,

    /**
     * Common UI customization. See common property for details.
     */
    EnableCameraExplanationText,

    /**
     * Common UI customization. See common property for details.
     */
    FlashButtonHidden,

    /**
     * Common UI customization. See common property for details.
     */
    FlashButtonTitle,

    /**
     * Common UI customization. See common property for details.
     */
    FlashEnabled,

    /**
     * Common UI customization. See common property for details.
     */
    ForceUserGuidance,

    /**
     * Common UI customization. See common property for details.
     */
    IgnoreBadAspectRatio,

    /**
     * Common UI customization. See common property for details.
     */
    ImageScale,

    /**
     * Common UI customization. See common property for details.
     */
    MultiPageButtonHidden,

    /**
     * Common UI customization. See common property for details.
     */
    MultiPageButtonTitle,

    /**
     * Common UI customization. See common property for details.
     */
    MultiPageEnabled,

    /**
     * Common UI customization. See common property for details.
     */
    OrientationLockMode,

    /**
     * Common UI customization. See common property for details.
     */
    PageCounterButtonTitle,

    /**
     * Common UI customization. See common property for details.
     */
    PhotoQualityPrioritization,

    /**
     * Common UI customization. See common property for details.
     */
    PolygonBackgroundColor,

    /**
     * Common UI customization. See common property for details.
     */
    PolygonBackgroundColorOK,

    /**
     * Common UI customization. See common property for details.
     */
    PolygonColor,

    /**
     * Common UI customization. See common property for details.
     */
    PolygonColorOK,

    /**
     * Common UI customization. See common property for details.
     */
    PolygonLineWidth,

    /**
     * Common UI customization. See common property for details.
     */
    PolygonCornerRadius,

    /**
     * Common UI customization. See common property for details.
     */
    PolygonAutoSnapProgressColor,

    /**
     * Common UI customization. See common property for details.
     */
    PolygonAutoSnapProgressLineWidth,

    /**
     * Common UI customization. See common property for details.
     */
    PolygonAutoSnapProgressEnabled,

    /**
     * Common UI customization. See common property for details.
     */
    RequiredAspectRatios,

    /**
     * Common UI customization. See common property for details.
     */
    ShutterButtonAutoInnerColor,

    /**
     * Common UI customization. See common property for details.
     */
    ShutterButtonAutoOuterColor,

    /**
     * Common UI customization. See common property for details.
     */
    ShutterButtonManualInnerColor,

    /**
     * Common UI customization. See common property for details.
     */
    ShutterButtonManualOuterColor,

    /**
     * Common UI customization. See common property for details.
     */
    TextHintBadAngles,

    /**
     * Common UI customization. See common property for details.
     */
    TextHintBadAspectRatio,

    /**
     * Common UI customization. See common property for details.
     */
    TextHintNothingDetected,

    /**
     * Common UI customization. See common property for details.
     */
    TextHintOffCenter,

    /**
     * Common UI customization. See common property for details.
     */
    TextHintOK,

    /**
     * Common UI customization. See common property for details.
     */
    TextHintTooDark,

    /**
     * Common UI customization. See common property for details.
     */
    TextHintTooNoisy,

    /**
     * Common UI customization. See common property for details.
     */
    TextHintTooSmall,

    /**
     * Common UI customization. See common property for details.
     */
    TopBarBackgroundColor,

    /**
     * Common UI customization. See common property for details.
     */
    TopBarButtonsActiveColor,

    /**
     * Common UI customization. See common property for details.
     */
    TopBarButtonsInactiveColor,

    /**
     * Common UI customization. See common property for details.
     */
    UserGuidanceBackgroundColor,

    /**
     * Common UI customization. See common property for details.
     */
    UserGuidanceTextColor,

    /**
     * Common UI customization. See common property for details.
     */
    UserGuidanceFontSize,

    /**
     * Common UI customization. See common property for details.
     */
    DocumentImageSizeLimit,

    /**
     * Common UI customization. See common property for details.
     */
    ShutterButtonHidden,

    /**
     * Common UI customization. See common property for details.
     */
    MaxNumberOfPages,
    /**
     * Common UI customization. See common property for details.
     */
    UseButtonsAllCaps,

    /**
     * Accessibility configuration. See [FinderDocumentScannerAccessibilityConfigurationParameter]
     */
    AccessibilityConfiguration
}
