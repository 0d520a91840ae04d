/*
 * Names each optional field of the JSON check recognizer configuration, one constant per field, in
 * the order getIterator reports them.
 */
package io.gallero.sdk.ui.view.check.configuration.json

/**
 * A new configuration field needs both a constant here and a matching null check in getIterator,
 * or it is never reported.
 */
enum class CheckRecognizerParameter {
    Version,
    Screen,
    AcceptedCheckStandards,
    CameraModule,
    CameraOverlayColor,
    CancelButtonTitle,
    CaptureHighResolutionImage,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FinderAspectRatio,
    FinderLineColor,
    FinderLineWidth,
    FlashEnabled,
    OrientationLockMode,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,
    UserGuidanceBackgroundColor,
    UserGuidanceTextColor,
    UserGuidanceStringValues,
    UseButtonsAllCaps,
    CameraPreviewMode,
    TouchToFocusEnabled
}
