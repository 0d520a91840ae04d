package io.gallero.sdk.ui.view.licenseplate.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

/**
 * The licence plate scanner screen's JSON configuration: each field left null keeps the screen's
 * default.
 */
@Parcelize
data class LicensePlateScannerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraOverlayColor: JsonColor? = null,
    var cancelButtonTitle: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var finderTextHint: String? = null,
    var finderTextHintColor: JsonColor? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsActiveColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var minNumberOfRequiredFramesWithEqualRecognitionResult: Int? = null,
    var maximumNumberOfAccumulatedFrames: Int? = null,
    var useButtonsAllCaps: Boolean? = null,
    var significantShakeDelay: Long? = null,
    var scanStrategy: JsonLicensePlateScanStrategy? = null,
    var confirmationDialogTitle: String? = null,
    var confirmationDialogMessage: String? = null,
    var confirmationDialogConfirmButtonTitle: String? = null,
    var confirmationDialogRetryButtonTitle: String? = null,
    var confirmationDialogAccentColor: JsonColor? = null,
    var confirmationDialogConfirmButtonFilled: Boolean? = null,
    var confirmationDialogConfirmButtonFilledTextColor: JsonColor? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var touchToFocusEnabled: Boolean? = null,
) : Parcelable
