/*
 * Names each setting that the license plate scanner screen's configuration can hold, one constant
 * per key, covering camera setup, finder and top-bar styling, button labels, frame thresholds and
 * the confirmation dialog.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration.json

/**
 * Configuration keys for the LicensePlateScannerScreen:
 */
enum class LicensePlateScannerParameter {

    //Configuration params of LicensePlateScannerScreen
    Version,
    Screen,
    CameraModule,
    CameraOverlayColor,
    CancelButtonTitle,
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
    MinNumberOfRequiredFramesWithEqualRecognitionResult,
    MaximumNumberOfAccumulatedFrames,
    UseButtonsAllCaps,
    SignificantShakeDelay,
    ScanStrategy,
    ConfirmationDialogTitle,
    ConfirmationDialogMessage,
    ConfirmationDialogConfirmButtonTitle,
    ConfirmationDialogRetryButtonTitle,
    ConfirmationDialogAccentColor,
    ConfirmationDialogConfirmButtonFilled,
    ConfirmationDialogConfirmButtonFilledTextColor,
    ReplaceCancelButtonWithIcon,
    CameraPreviewMode,
    /**
     * New keys added after this one leave existing ordinals unchanged, while inserting or
     * reordering entries shifts the ordinal of every later constant.
     */
    TouchToFocusEnabled
}
