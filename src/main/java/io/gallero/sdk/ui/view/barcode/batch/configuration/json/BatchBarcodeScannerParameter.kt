/*
 * Lists fifty-two named scanner settings as plain enum constants with no fields or methods, so
 * each setting is identified only by its name (through valueOf) or by its position (through
 * ordinal).
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

enum class BatchBarcodeScannerParameter {
    /**
     * Declaration order fixes each constant's ordinal and the order of values(), so inserting or
     * reordering entries shifts the ordinals of every constant after it.
     */
    Version,
    Screen,
    AcceptedDocumentFormats,
    BarcodesExtensionFilter,
    CameraOverlayColor,
    CameraModule,
    CameraZoomFactor,
    CameraZoomRange,
    CancelButtonTitle,
    EngineMode,
    FinderLineColor,
    FinderLineWidth,
    FinderTextHint,
    FinderTextHintColor,
    FinderAspectRatio,
    FlashEnabled,
    TouchToFocusEnabled,
    OrientationLockMode,
    MinimumTextLength,
    MaximumTextLength,
    Minimum1DBarcodesQuietZone,
    MinFocusDistanceLock,
    StripCheckDigits,
    UseIATA2OF5Checksum,
    UseCode11Checksum,
    SuccessBeepEnabled,
    TopBarBackgroundColor,
    TopBarButtonsColor,
    TopBarButtonsInactiveColor,
    BarcodeFormats,
    UseButtonsAllCaps,
    Gs1HandlingMode,
    /**
     * This name is singular, unlike the set-valued MsiPlesseyChecksumAlgorithms param, and valueOf
     * lookups must match it exactly, including case.
     */
    MsiPlesseyChecksumAlgorithm,
    AustraliaPostCustomerFormat,
    LowPowerMode,
    BarcodesCountText,
    BarcodesCountTextColor,
    ClearButtonTitle,
    DetailsActionColor,
    DetailsBackgroundColor,
    DetailsPrimaryColor,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FetchingStateText,
    NoBarcodesTitle,
    SubmitButtonTitle,
    ReplaceCancelButtonWithIcon,
    CameraPreviewMode,
    AutoCancelTimeout,
    InitialScanDelay,
    ViewFinderEnabled,
    OverlayConfiguration
}
