package io.gallero.sdk.ui.view.check.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

/**
 * The check recognizer screen's JSON configuration: each field left null keeps the screen's default.
 */
@Parcelize
data class CheckRecognizerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var acceptedCheckStandards: List<JsonCheckStandard>? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraOverlayColor: JsonColor? = null,
    var cancelButtonTitle: String? = null,
    var captureHighResolutionImage: Boolean? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderAspectRatio: JsonAspectRatio? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsActiveColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var userGuidanceBackgroundColor: JsonColor? = null,
    var userGuidanceTextColor: JsonColor? = null,
    var userGuidanceStringValues: JsonCheckUserGuidanceStrings? = null,
    var useButtonsAllCaps: Boolean? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var touchToFocusEnabled: Boolean? = null,
) : Parcelable
