/*
 * Names each nullable field of TorlaRixJsonConfiguration that the iterator extension can report as
 * set. Each constant is the field's name with its first letter capitalized, and adding a field
 * means adding a constant here.
 */
package io.gallero.sdk.ui.view.vin.configuration.json

internal enum class TorlaRixParameter {
    Version,
    Screen,
    CameraModule,
    CameraOverlayColor,
    CancelButtonTitle,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FinderLineColor,
    FinderLineWidth,
    FinderTextHintColor,
    FlashEnabled,
    OrientationLockMode,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,
    MinimumNumberOfRequiredFramesWithEqualRecognitionResult,
    MaximumNumberOfAccumulatedFrames,
    OcrResolutionLimit,
    UseButtonsAllCaps,
    ReplaceCancelButtonWithIcon,
    CameraPreviewMode,
    TouchToFocusEnabled,
    AspectRatio,
    GuidanceText,
    SignificantShakeDelay
}
