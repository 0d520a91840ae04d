/*
 * Lists which LicensePlateScannerJsonConfiguration properties are set, as
 * LicensePlateScannerParameter keys, so callers can handle only the options that were supplied.
 * The JvmName annotation gives Java callers the class name LicensePlateScannerJsonConfigurationKt
 * for this file's function.
 */
@file:JvmName("LicensePlateScannerJsonConfigurationKt")

package io.gallero.sdk.ui.view.licenseplate.configuration.json

/**
 * Each non-null property adds its matching key, and null properties are left out. A key carries no
 * value, so a consumer reads the value back from the configuration. A configuration with no
 * properties set yields an empty list.
 */
internal fun LicensePlateScannerJsonConfiguration.getIterator(): List<LicensePlateScannerParameter> {
    // The list follows the fixed order written here, whatever order the properties were set in.
    // With only flashEnabled and version set, the result is [Version, FlashEnabled]. Each key
    // appears at most once.
    return listOfNotNull(
        version?.let { LicensePlateScannerParameter.Version },
        screen?.let { LicensePlateScannerParameter.Screen },
        cameraModule?.let { LicensePlateScannerParameter.CameraModule },
        cameraOverlayColor?.let { LicensePlateScannerParameter.CameraOverlayColor },
        cancelButtonTitle?.let { LicensePlateScannerParameter.CancelButtonTitle },
        enableCameraButtonTitle?.let { LicensePlateScannerParameter.EnableCameraButtonTitle },
        enableCameraExplanationText?.let { LicensePlateScannerParameter.EnableCameraExplanationText },
        finderLineColor?.let { LicensePlateScannerParameter.FinderLineColor },
        finderLineWidth?.let { LicensePlateScannerParameter.FinderLineWidth },
        finderTextHint?.let { LicensePlateScannerParameter.FinderTextHint },
        finderTextHintColor?.let { LicensePlateScannerParameter.FinderTextHintColor },
        flashEnabled?.let { LicensePlateScannerParameter.FlashEnabled },
        orientationLockMode?.let { LicensePlateScannerParameter.OrientationLockMode },
        topBarBackgroundColor?.let { LicensePlateScannerParameter.TopBarBackgroundColor },
        topBarButtonsActiveColor?.let { LicensePlateScannerParameter.TopBarButtonsActiveColor },
        topBarButtonsInactiveColor?.let { LicensePlateScannerParameter.TopBarButtonsInactiveColor },
        minNumberOfRequiredFramesWithEqualRecognitionResult?.let { LicensePlateScannerParameter.MinNumberOfRequiredFramesWithEqualRecognitionResult },
        maximumNumberOfAccumulatedFrames?.let { LicensePlateScannerParameter.MaximumNumberOfAccumulatedFrames },
        useButtonsAllCaps?.let { LicensePlateScannerParameter.UseButtonsAllCaps },
        significantShakeDelay?.let { LicensePlateScannerParameter.SignificantShakeDelay },
        scanStrategy?.let { LicensePlateScannerParameter.ScanStrategy },
        confirmationDialogTitle?.let { LicensePlateScannerParameter.ConfirmationDialogTitle },
        confirmationDialogMessage?.let { LicensePlateScannerParameter.ConfirmationDialogMessage },
        confirmationDialogConfirmButtonTitle?.let { LicensePlateScannerParameter.ConfirmationDialogConfirmButtonTitle },
        confirmationDialogRetryButtonTitle?.let { LicensePlateScannerParameter.ConfirmationDialogRetryButtonTitle },
        confirmationDialogAccentColor?.let { LicensePlateScannerParameter.ConfirmationDialogAccentColor },
        confirmationDialogConfirmButtonFilled?.let { LicensePlateScannerParameter.ConfirmationDialogConfirmButtonFilled },
        confirmationDialogConfirmButtonFilledTextColor?.let { LicensePlateScannerParameter.ConfirmationDialogConfirmButtonFilledTextColor },
        replaceCancelButtonWithIcon?.let { LicensePlateScannerParameter.ReplaceCancelButtonWithIcon },
        cameraPreviewMode?.let { LicensePlateScannerParameter.CameraPreviewMode },
        touchToFocusEnabled?.let { LicensePlateScannerParameter.TouchToFocusEnabled }
    )
}
