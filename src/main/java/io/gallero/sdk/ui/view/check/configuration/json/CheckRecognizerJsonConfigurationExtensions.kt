/*
 * Lists which fields of a JSON check recognizer configuration, and of its user guidance strings,
 * are actually set, so a caller can walk only the present values. Each getIterator tests every
 * field for null and maps a non-null field to its matching enum constant, and listOfNotNull drops
 * the absent ones. Only the constants are returned, so the caller reads each value from the
 * configuration itself. The JvmName annotation fixes the name of the Java class that holds these
 * extension functions.
 */
@file:JvmName("CheckRecognizerJsonConfigurationKt")

package io.gallero.sdk.ui.view.check.configuration.json

import io.gallero.sdk.ui.view.check.configuration.json.CheckRecognizerParameter.*

fun CheckRecognizerJsonConfiguration.getIterator(): List<CheckRecognizerParameter> {
    // The result keeps the enum's declaration order. For example, a configuration with only
    // flashEnabled and version set yields [Version, FlashEnabled], and an all-null configuration
    // yields an empty list.
    return listOfNotNull(
        if (this.version != null) Version else null,
        if (this.screen != null) Screen else null,
        if (this.acceptedCheckStandards != null) AcceptedCheckStandards else null,
        if (this.cameraModule != null) CameraModule else null,
        if (this.cameraOverlayColor != null) CameraOverlayColor else null,
        if (this.cancelButtonTitle != null) CancelButtonTitle else null,
        if (this.captureHighResolutionImage != null) CaptureHighResolutionImage else null,
        if (this.enableCameraButtonTitle != null) EnableCameraButtonTitle else null,
        if (this.enableCameraExplanationText != null) EnableCameraExplanationText else null,
        if (this.finderAspectRatio != null) FinderAspectRatio else null,
        if (this.finderLineColor != null) FinderLineColor else null,
        if (this.finderLineWidth != null) FinderLineWidth else null,
        if (this.flashEnabled != null) FlashEnabled else null,
        if (this.orientationLockMode != null) OrientationLockMode else null,
        if (this.topBarBackgroundColor != null) TopBarBackgroundColor else null,
        if (this.topBarButtonsActiveColor != null) TopBarButtonsActiveColor else null,
        if (this.topBarButtonsInactiveColor != null) TopBarButtonsInactiveColor else null,
        if (this.userGuidanceBackgroundColor != null) UserGuidanceBackgroundColor else null,
        if (this.userGuidanceTextColor != null) UserGuidanceTextColor else null,
        if (this.userGuidanceStringValues != null) UserGuidanceStringValues else null,
        if (this.useButtonsAllCaps != null) UseButtonsAllCaps else null,
        if (this.cameraPreviewMode != null) CameraPreviewMode else null,
        if (this.touchToFocusEnabled != null) TouchToFocusEnabled else null,
    )
}

fun JsonCheckUserGuidanceStrings.getIterator(): List<CheckUserGuidanceStringsParameter> {
    // Same pattern for the five guidance strings: if only scanning and processing are set, the
    // result is [Scanning, Processing].
    return listOfNotNull(
        if (this.startScanning != null) CheckUserGuidanceStringsParameter.StartScanning else null,
        if (this.scanning != null) CheckUserGuidanceStringsParameter.Scanning else null,
        if (this.energySaving != null) CheckUserGuidanceStringsParameter.EnergySaving else null,
        if (this.capturing != null) CheckUserGuidanceStringsParameter.Capturing else null,
        if (this.processing != null) CheckUserGuidanceStringsParameter.Processing else null,
    )
}
