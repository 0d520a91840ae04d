package io.gallero.sdk.ui.view.mc.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

/**
 * The medical certificate recognizer screen's JSON configuration: each field left null keeps the
 * screen's default.
 */
@Parcelize
data class MedicalCertificateRecognizerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraOverlayColor: JsonColor? = null,
    var cancelButtonTitle: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsActiveColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var useButtonsAllCaps: Boolean? = null,
    var userGuidanceBackgroundColor: JsonColor? = null,
    var userGuidanceTextColor: JsonColor? = null,
    var recognizePatientInfo: Boolean? = null,
    var returnCroppedDocumentImage: Boolean? = null,
    var errorDialogTitle: String? = null,
    var errorDialogAccentColor: JsonColor? = null,
    var errorDialogMessage: String? = null,
    var errorDialogOkButton: String? = null,
    var errorDialogOkButtonFilled: Boolean? = null,
    var errorDialogOkButtonFilledTextColor: JsonColor? = null,
    var showFinderOverlay: Boolean? = null,
    var userGuidanceStrings: JsonMedicalCertificateUserGuidanceStrings? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var touchToFocusEnabled: Boolean? = null,
) : Parcelable
