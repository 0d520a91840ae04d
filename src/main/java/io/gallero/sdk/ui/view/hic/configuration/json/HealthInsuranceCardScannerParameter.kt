/*
 * Names the configuration keys of the health insurance card scanner, from version and screen
 * through camera, colours, texts, flash, orientation and focus to recognizer parameters.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

/**
 * Internal, so only this module can refer to these keys; reordering constants changes their
 * ordinals.
 */
internal enum class HealthInsuranceCardScannerParameter {
    Version,
    Screen,
    CameraModule,
    CameraOverlayColor,
    CancelButtonTitle,
    DetectionStatusFailedDetectionText,
    DetectionStatusFailedValidationText,
    DetectionStatusSuccessText,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FinderLineColor,
    FinderLineWidth,
    FinderTextHint,
    FinderTextHintColor,
    FlashEnabled,
    OrientationLockMode,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,
    UseButtonsAllCaps,
    ReplaceCancelButtonWithIcon,
    CameraPreviewMode,
    TouchToFocusEnabled,
    RecognizerParameters,
}
