/*
 * Names each top-level setting of the recognizer JSON configuration. Its iterator getter emits
 * these constants only for properties that are set, and the getter's listing follows the
 * declaration order used here.
 */
package io.gallero.sdk.ui.view.mc.configuration.json

enum class MedicalCertificateRecognizerParameter {
    Version,
    Screen,
    CameraModule,
    CameraOverlayColor,
    CancelButtonTitle,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FinderLineColor,
    FinderLineWidth,
    FlashEnabled,
    OrientationLockMode,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,
    UseButtonsAllCaps,
    UserGuidanceBackgroundColor,
    UserGuidanceTextColor,
    RecognizePatientInfo,
    ReturnCroppedDocumentImage,
    ErrorDialogTitle,
    ErrorDialogAccentColor,
    ErrorDialogMessage,
    ErrorDialogOkButton,
    ErrorDialogOkButtonFilled,
    ErrorDialogOkButtonFilledTextColor,
    ShowFinderOverlay,
    UserGuidanceStrings,
    CameraPreviewMode,
    TouchToFocusEnabled,
}
