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
 * The document scanner's JSON configuration, handed to the screen in its intent; every field is
 * nullable, and only the set ones are applied (see [iterator]).
 */
@Parcelize
data class DocumentScannerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var acceptedAngleScore: Double? = null,
    var acceptedSizeScore: Double? = null,
    var acceptedBrightnessThreshold: Double? = null,
    var autoSnappingButtonHidden: Boolean? = null,
    var autoSnappingButtonTitle: String? = null,
    var autoSnappingEnabled: Boolean? = null,
    var autoSnappingSensitivity: Double? = null,
    var bottomBarBackgroundColor: JsonColor? = null,
    var bottomBarButtonsColor: JsonColor? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraBackgroundColor: JsonColor? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var touchToFocusEnabled: Boolean? = null,
    var cancelButtonTitle: String? = null,
    var defaultPageFilter: JsonImageFilterType? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var flashButtonHidden: Boolean? = null,
    var flashButtonTitle: String? = null,
    var flashEnabled: Boolean? = null,
    var forceUserGuidance: Boolean? = null,
    var ignoreBadAspectRatio: Boolean? = null,
    var imageScale: Double? = null,
    var multiPageButtonHidden: Boolean? = null,
    var multiPageButtonTitle: String? = null,
    var multiPageEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var pageCounterButtonTitle: String? = null,
    var photoQualityPrioritization: JsonCapturePhotoQualityPrioritization? = null,
    var polygonBackgroundColor: JsonColor? = null,
    var polygonBackgroundColorOK: JsonColor? = null,
    var polygonColor: JsonColor? = null,
    var polygonColorOK: JsonColor? = null,
    var polygonLineWidth: Double? = null,
    var polygonCornerRadius: Double? = null,
    var polygonAutoSnapProgressColor: JsonColor? = null,
    var polygonAutoSnapProgressLineWidth: Double? = null,
    var polygonAutoSnapProgressEnabled: Boolean? = null,
    var requiredAspectRatios: List<JsonAspectRatio>? = null,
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
    var maxNumberOfPages: Int? = null,
    var useButtonsAllCaps: Boolean? = null,
    var accessibilityConfiguration: JsonDocumentScannerAccessibilityConfiguration? = null,
) : Parcelable

/**
 * The document scanner's accessibility texts: each button's label and hint.
 */
@Parcelize
data class JsonDocumentScannerAccessibilityConfiguration(
    var flashButtonAccessibilityLabel: String? = null,
    var flashButtonAccessibilityHint: String? = null,
    var multiPageButtonAccessibilityLabel: String? = null,
    var multiPageButtonAccessibilityHint: String? = null,
    var autoSnappingButtonAccessibilityLabel: String? = null,
    var autoSnappingButtonAccessibilityHint: String? = null,
    var cancelButtonAccessibilityLabel: String? = null,
    var cancelButtonAccessibilityHint: String? = null,
    var pageCounterButtonAccessibilityLabel: String? = null,
    var pageCounterAccessibilityHint: String? = null,
    var shutterButtonAccessibilityLabel: String? = null,
    var shutterButtonAccessibilityHint: String? = null,
) : Parcelable

/**
 * Parameters that are set (non-null) in this configuration.
 */
val DocumentScannerJsonConfiguration.iterator: List<DocumentScannerParameter>
    get() = listOfNotNull(
        if (version != null) DocumentScannerParameter.Version else null,
        if (screen != null) DocumentScannerParameter.Screen else null,
        if (acceptedAngleScore != null) DocumentScannerParameter.AcceptedAngleScore else null,
        if (acceptedSizeScore != null) DocumentScannerParameter.AcceptedSizeScore else null,
        if (acceptedBrightnessThreshold != null) DocumentScannerParameter.AcceptedBrightnessThreshold else null,
        if (autoSnappingButtonHidden != null) DocumentScannerParameter.AutoSnappingButtonHidden else null,
        if (autoSnappingButtonTitle != null) DocumentScannerParameter.AutoSnappingButtonTitle else null,
        if (autoSnappingEnabled != null) DocumentScannerParameter.AutoSnappingEnabled else null,
        if (autoSnappingSensitivity != null) DocumentScannerParameter.AutoSnappingSensitivity else null,
        if (bottomBarBackgroundColor != null) DocumentScannerParameter.BottomBarBackgroundColor else null,
        if (bottomBarButtonsColor != null) DocumentScannerParameter.BottomBarButtonsColor else null,
        if (cameraModule != null) DocumentScannerParameter.CameraModule else null,
        if (cameraBackgroundColor != null) DocumentScannerParameter.CameraBackgroundColor else null,
        if (cameraPreviewMode != null) DocumentScannerParameter.CameraPreviewMode else null,
        if (touchToFocusEnabled != null) DocumentScannerParameter.TouchToFocusEnabled else null,
        if (cancelButtonTitle != null) DocumentScannerParameter.CancelButtonTitle else null,
        if (defaultPageFilter != null) DocumentScannerParameter.DefaultPageFilter else null,
        if (enableCameraButtonTitle != null) DocumentScannerParameter.EnableCameraButtonTitle else null,
        if (enableCameraExplanationText != null) DocumentScannerParameter.EnableCameraExplanationText else null,
        if (flashButtonHidden != null) DocumentScannerParameter.FlashButtonHidden else null,
        if (flashButtonTitle != null) DocumentScannerParameter.FlashButtonTitle else null,
        if (flashEnabled != null) DocumentScannerParameter.FlashEnabled else null,
        if (forceUserGuidance != null) DocumentScannerParameter.ForceUserGuidance else null,
        if (ignoreBadAspectRatio != null) DocumentScannerParameter.IgnoreBadAspectRatio else null,
        if (imageScale != null) DocumentScannerParameter.ImageScale else null,
        if (multiPageButtonHidden != null) DocumentScannerParameter.MultiPageButtonHidden else null,
        if (multiPageButtonTitle != null) DocumentScannerParameter.MultiPageButtonTitle else null,
        if (multiPageEnabled != null) DocumentScannerParameter.MultiPageEnabled else null,
        if (orientationLockMode != null) DocumentScannerParameter.OrientationLockMode else null,
        if (pageCounterButtonTitle != null) DocumentScannerParameter.PageCounterButtonTitle else null,
        if (photoQualityPrioritization != null) DocumentScannerParameter.PhotoQualityPrioritization else null,
        if (polygonBackgroundColor != null) DocumentScannerParameter.PolygonBackgroundColor else null,
        if (polygonBackgroundColorOK != null) DocumentScannerParameter.PolygonBackgroundColorOK else null,
        if (polygonColor != null) DocumentScannerParameter.PolygonColor else null,
        if (polygonColorOK != null) DocumentScannerParameter.PolygonColorOK else null,
        if (polygonLineWidth != null) DocumentScannerParameter.PolygonLineWidth else null,
        if (polygonCornerRadius != null) DocumentScannerParameter.PolygonCornerRadius else null,
        if (polygonAutoSnapProgressColor != null) DocumentScannerParameter.PolygonAutoSnapProgressColor else null,
        if (polygonAutoSnapProgressLineWidth != null) DocumentScannerParameter.PolygonAutoSnapProgressLineWidth else null,
        if (polygonAutoSnapProgressEnabled != null) DocumentScannerParameter.PolygonAutoSnapProgressEnabled else null,
        if (requiredAspectRatios != null) DocumentScannerParameter.RequiredAspectRatios else null,
        if (shutterButtonAutoInnerColor != null) DocumentScannerParameter.ShutterButtonAutoInnerColor else null,
        if (shutterButtonAutoOuterColor != null) DocumentScannerParameter.ShutterButtonAutoOuterColor else null,
        if (shutterButtonManualInnerColor != null) DocumentScannerParameter.ShutterButtonManualInnerColor else null,
        if (shutterButtonManualOuterColor != null) DocumentScannerParameter.ShutterButtonManualOuterColor else null,
        if (textHintBadAngles != null) DocumentScannerParameter.TextHintBadAngles else null,
        if (textHintBadAspectRatio != null) DocumentScannerParameter.TextHintBadAspectRatio else null,
        if (textHintNothingDetected != null) DocumentScannerParameter.TextHintNothingDetected else null,
        if (textHintOffCenter != null) DocumentScannerParameter.TextHintOffCenter else null,
        if (textHintOK != null) DocumentScannerParameter.TextHintOK else null,
        if (textHintTooDark != null) DocumentScannerParameter.TextHintTooDark else null,
        if (textHintTooNoisy != null) DocumentScannerParameter.TextHintTooNoisy else null,
        if (textHintTooSmall != null) DocumentScannerParameter.TextHintTooSmall else null,
        if (topBarBackgroundColor != null) DocumentScannerParameter.TopBarBackgroundColor else null,
        if (topBarButtonsActiveColor != null) DocumentScannerParameter.TopBarButtonsActiveColor else null,
        if (topBarButtonsInactiveColor != null) DocumentScannerParameter.TopBarButtonsInactiveColor else null,
        if (userGuidanceBackgroundColor != null) DocumentScannerParameter.UserGuidanceBackgroundColor else null,
        if (userGuidanceTextColor != null) DocumentScannerParameter.UserGuidanceTextColor else null,
        if (userGuidanceFontSize != null) DocumentScannerParameter.UserGuidanceFontSize else null,
        if (documentImageSizeLimit != null) DocumentScannerParameter.DocumentImageSizeLimit else null,
        if (shutterButtonHidden != null) DocumentScannerParameter.ShutterButtonHidden else null,
        if (maxNumberOfPages != null) DocumentScannerParameter.MaxNumberOfPages else null,
        if (useButtonsAllCaps != null) DocumentScannerParameter.UseButtonsAllCaps else null,
        if (accessibilityConfiguration != null) DocumentScannerParameter.AccessibilityConfiguration else null
    )

/**
 * Accessibility parameters that are set (non-null) in this configuration.
 */
internal val JsonDocumentScannerAccessibilityConfiguration.iterator: List<DocumentScannerAccessibilityConfigurationParameter>
    get() = listOfNotNull(
        if (flashButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.FlashButtonAccessibilityLabel else null,
        if (flashButtonAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.FlashButtonAccessibilityHint else null,
        if (multiPageButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.MultiPageButtonAccessibilityLabel else null,
        if (multiPageButtonAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.MultiPageButtonAccessibilityHint else null,
        if (autoSnappingButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.AutoSnappingButtonAccessibilityLabel else null,
        if (autoSnappingButtonAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.AutoSnappingButtonAccessibilityHint else null,
        if (cancelButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.CancelButtonAccessibilityLabel else null,
        if (cancelButtonAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.CancelButtonAccessibilityHint else null,
        if (pageCounterButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.PageCounterButtonAccessibilityLabel else null,
        if (pageCounterAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.PageCounterAccessibilityHint else null,
        if (shutterButtonAccessibilityLabel != null) DocumentScannerAccessibilityConfigurationParameter.ShutterButtonAccessibilityLabel else null,
        if (shutterButtonAccessibilityHint != null) DocumentScannerAccessibilityConfigurationParameter.ShutterButtonAccessibilityHint else null
    )
