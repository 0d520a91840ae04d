package io.gallero.sdk.ui.view.camera.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonCapturePhotoQualityPrioritization
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonImageFilterType
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.configuration.json.JsonSize
import kotlinx.parcelize.Parcelize

/**
 * The finder document scanner's JSON configuration, handed to the screen in its intent; every
 * field is nullable, and only the set ones are applied (see [iterator]).
 */
@Parcelize
data class FinderDocumentScannerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var acceptedAngleScore: Double? = null,
    var acceptedSizeScore: Double? = null,
    var acceptedBrightnessThreshold: Double? = null,
    var autoSnappingEnabled: Boolean? = null,
    var autoSnappingSensitivity: Double? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraBackgroundColor: JsonColor? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var touchToFocusEnabled: Boolean? = null,
    var cancelButtonTitle: String? = null,
    var defaultPageFilter: JsonImageFilterType? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var flashButtonHidden: Boolean? = null,
    var flashEnabled: Boolean? = null,
    var forceUserGuidance: Boolean? = null,
    var finderEnabled: Boolean? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var cameraOverlayColor: JsonColor? = null,
    var finderAspectRatio: JsonAspectRatio? = null,
    var ignoreBadAspectRatio: Boolean? = null,
    var imageScale: Double? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var photoQualityPrioritization: JsonCapturePhotoQualityPrioritization? = null,
    var polygonEnabled: Boolean? = null,
    var polygonBackgroundColor: JsonColor? = null,
    var polygonBackgroundColorOK: JsonColor? = null,
    var polygonColor: JsonColor? = null,
    var polygonColorOK: JsonColor? = null,
    var polygonLineWidth: Double? = null,
    var polygonCornerRadius: Double? = null,
    var autoSnapProgressColor: JsonColor? = null,
    var autoSnapProgressLineWidth: Double? = null,
    var autoSnapProgressEnabled: Boolean? = null,
    var lockDocumentAspectRatioToFinder: Boolean? = null,
    var shutterButtonAutoInnerColor: JsonColor? = null,
    var shutterButtonAutoOuterColor: JsonColor? = null,
    var shutterButtonManualInnerColor: JsonColor? = null,
    var shutterButtonManualOuterColor: JsonColor? = null,
    var textHintBadAngles: String? = null,
    var textHintBadAspectRatio: String? = null,
    var textHintNothingDetected: String? = null,
    var textHintOffCenter: String? = null,
    var textHintOK: String? = null,
    var textHintTooDark: String? = null,
    var textHintTooNoisy: String? = null,
    var textHintTooSmall: String? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsActiveColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var userGuidanceBackgroundColor: JsonColor? = null,
    var userGuidanceTextColor: JsonColor? = null,
    var userGuidanceFontSize: Double? = null,
    var documentImageSizeLimit: JsonSize? = null,
    var shutterButtonHidden: Boolean? = null,
    var useButtonsAllCaps: Boolean? = null,
    var accessibilityConfiguration: JsonFinderDocumentScannerAccessibilityConfiguration? = null,
) : Parcelable

/**
 * The finder document scanner's accessibility texts: each button's label and hint.
 */
@Parcelize
data class JsonFinderDocumentScannerAccessibilityConfiguration(
    var flashButtonAccessibilityLabel: String? = null,
    var flashButtonAccessibilityHint: String? = null,
    var cancelButtonAccessibilityLabel: String? = null,
    var cancelButtonAccessibilityHint: String? = null,
    var shutterButtonAccessibilityLabel: String? = null,
    var shutterButtonAccessibilityHint: String? = null,
) : Parcelable
