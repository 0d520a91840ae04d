package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * Extension for the [FinderDocumentScannerJsonConfiguration] to be able to enumerate over set parameters
 */
internal val FinderDocumentScannerJsonConfiguration.iterator: List<FinderDocumentScannerParameter>
    get() = listOfNotNull(
        if (version != null) FinderDocumentScannerParameter.Version else null,
        if (screen != null) FinderDocumentScannerParameter.Screen else null,
        if (acceptedAngleScore != null) FinderDocumentScannerParameter.AcceptedAngleScore else null,
        if (acceptedSizeScore != null) FinderDocumentScannerParameter.AcceptedSizeScore else null,
        if (acceptedBrightnessThreshold != null) FinderDocumentScannerParameter.AcceptedBrightnessThreshold else null,
        if (autoSnappingEnabled != null) FinderDocumentScannerParameter.AutoSnappingEnabled else null,
        if (autoSnappingSensitivity != null) FinderDocumentScannerParameter.AutoSnappingSensitivity else null,
        if (cameraModule != null) FinderDocumentScannerParameter.CameraModule else null,
        if (cameraBackgroundColor != null) FinderDocumentScannerParameter.CameraBackgroundColor else null,
        if (cameraPreviewMode != null) FinderDocumentScannerParameter.CameraPreviewMode else null,
        if (touchToFocusEnabled != null) FinderDocumentScannerParameter.TouchToFocusEnabled else null,
        if (cancelButtonTitle != null) FinderDocumentScannerParameter.CancelButtonTitle else null,
        if (defaultPageFilter != null) FinderDocumentScannerParameter.DefaultPageFilter else null,
        if (enableCameraButtonTitle != null) FinderDocumentScannerParameter.EnableCameraButtonTitle else null,
        if (enableCameraExplanationText != null) FinderDocumentScannerParameter.EnableCameraExplanationText else null,
        if (flashButtonHidden != null) FinderDocumentScannerParameter.FlashButtonHidden else null,
        if (flashEnabled != null) FinderDocumentScannerParameter.FlashEnabled else null,
        if (forceUserGuidance != null) FinderDocumentScannerParameter.ForceUserGuidance else null,
        if (finderEnabled != null) FinderDocumentScannerParameter.FinderEnabled else null,
        if (finderLineColor != null) FinderDocumentScannerParameter.FinderLineColor else null,
        if (finderLineWidth != null) FinderDocumentScannerParameter.FinderLineWidth else null,
        if (cameraOverlayColor != null) FinderDocumentScannerParameter.CameraOverlayColor else null,
        if (finderAspectRatio != null) FinderDocumentScannerParameter.FinderAspectRatio else null,
        if (ignoreBadAspectRatio != null) FinderDocumentScannerParameter.IgnoreBadAspectRatio else null,
        if (imageScale != null) FinderDocumentScannerParameter.ImageScale else null,
        if (orientationLockMode != null) FinderDocumentScannerParameter.OrientationLockMode else null,
        if (photoQualityPrioritization != null) FinderDocumentScannerParameter.PhotoQualityPrioritization else null,
        if (polygonEnabled != null) FinderDocumentScannerParameter.PolygonEnabled else null,
        if (polygonBackgroundColor != null) FinderDocumentScannerParameter.PolygonBackgroundColor else null,
        if (polygonBackgroundColorOK != null) FinderDocumentScannerParameter.PolygonBackgroundColorOK else null,
        if (polygonColor != null) FinderDocumentScannerParameter.PolygonColor else null,
        if (polygonColorOK != null) FinderDocumentScannerParameter.PolygonColorOK else null,
        if (polygonLineWidth != null) FinderDocumentScannerParameter.PolygonLineWidth else null,
        if (polygonCornerRadius != null) FinderDocumentScannerParameter.PolygonCornerRadius else null,
        if (autoSnapProgressColor != null) FinderDocumentScannerParameter.AutoSnapProgressColor else null,
        if (autoSnapProgressLineWidth != null) FinderDocumentScannerParameter.AutoSnapProgressLineWidth else null,
        if (autoSnapProgressEnabled != null) FinderDocumentScannerParameter.AutoSnapProgressEnabled else null,
        if (lockDocumentAspectRatioToFinder != null) FinderDocumentScannerParameter.LockDocumentAspectRatioToFinder else null,
        if (shutterButtonAutoInnerColor != null) FinderDocumentScannerParameter.ShutterButtonAutoInnerColor else null,
        if (shutterButtonAutoOuterColor != null) FinderDocumentScannerParameter.ShutterButtonAutoOuterColor else null,
        if (shutterButtonManualInnerColor != null) FinderDocumentScannerParameter.ShutterButtonManualInnerColor else null,
        if (shutterButtonManualOuterColor != null) FinderDocumentScannerParameter.ShutterButtonManualOuterColor else null,
        if (textHintBadAngles != null) FinderDocumentScannerParameter.TextHintBadAngles else null,
        if (textHintBadAspectRatio != null) FinderDocumentScannerParameter.TextHintBadAspectRatio else null,
        if (textHintNothingDetected != null) FinderDocumentScannerParameter.TextHintNothingDetected else null,
        if (textHintOffCenter != null) FinderDocumentScannerParameter.TextHintOffCenter else null,
        if (textHintOK != null) FinderDocumentScannerParameter.TextHintOK else null,
        if (textHintTooDark != null) FinderDocumentScannerParameter.TextHintTooDark else null,
        if (textHintTooNoisy != null) FinderDocumentScannerParameter.TextHintTooNoisy else null,
        if (textHintTooSmall != null) FinderDocumentScannerParameter.TextHintTooSmall else null,
        if (topBarBackgroundColor != null) FinderDocumentScannerParameter.TopBarBackgroundColor else null,
        if (topBarButtonsActiveColor != null) FinderDocumentScannerParameter.TopBarButtonsActiveColor else null,
        if (topBarButtonsInactiveColor != null) FinderDocumentScannerParameter.TopBarButtonsInactiveColor else null,
        if (userGuidanceBackgroundColor != null) FinderDocumentScannerParameter.UserGuidanceBackgroundColor else null,
        if (userGuidanceTextColor != null) FinderDocumentScannerParameter.UserGuidanceTextColor else null,
        if (userGuidanceFontSize != null) FinderDocumentScannerParameter.UserGuidanceFontSize else null,
        if (documentImageSizeLimit != null) FinderDocumentScannerParameter.DocumentImageSizeLimit else null,
        if (shutterButtonHidden != null) FinderDocumentScannerParameter.ShutterButtonHidden else null,
        if (useButtonsAllCaps != null) FinderDocumentScannerParameter.UseButtonsAllCaps else null,
        if (accessibilityConfiguration != null) FinderDocumentScannerParameter.AccessibilityConfiguration else null
    )

/**
 * Extension for the [JsonFinderDocumentScannerAccessibilityConfiguration] to be able to enumerate over set parameters
 */
internal val JsonFinderDocumentScannerAccessibilityConfiguration.iterator: List<FinderDocumentScannerAccessibilityConfigurationParameter>
    get() = listOfNotNull(
        if (flashButtonAccessibilityLabel != null) FinderDocumentScannerAccessibilityConfigurationParameter.FlashButtonAccessibilityLabel else null,
        if (flashButtonAccessibilityHint != null) FinderDocumentScannerAccessibilityConfigurationParameter.FlashButtonAccessibilityHint else null,
        if (cancelButtonAccessibilityLabel != null) FinderDocumentScannerAccessibilityConfigurationParameter.CancelButtonAccessibilityLabel else null,
        if (cancelButtonAccessibilityHint != null) FinderDocumentScannerAccessibilityConfigurationParameter.CancelButtonAccessibilityHint else null,
        if (shutterButtonAccessibilityLabel != null) FinderDocumentScannerAccessibilityConfigurationParameter.ShutterButtonAccessibilityLabel else null,
        if (shutterButtonAccessibilityHint != null) FinderDocumentScannerAccessibilityConfigurationParameter.ShutterButtonAccessibilityHint else null
    )
