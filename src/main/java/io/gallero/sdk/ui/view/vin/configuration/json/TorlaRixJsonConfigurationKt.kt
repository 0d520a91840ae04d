package io.gallero.sdk.ui.view.vin.configuration.json

/**
 * One entry for each non-null field, in the same order as TorlaRixParameter. Only which fields
 * are set is reported, not their values, and an all-null configuration yields an empty list. A new
 * field needs an entry here and in the enum.
 */
internal val TorlaRixJsonConfiguration.iterator: List<TorlaRixParameter>
    get() = listOfNotNull(
        this.version?.let { TorlaRixParameter.Version },
        this.screen?.let { TorlaRixParameter.Screen },
        this.cameraModule?.let { TorlaRixParameter.CameraModule },
        this.cameraOverlayColor?.let { TorlaRixParameter.CameraOverlayColor },
        this.cancelButtonTitle?.let { TorlaRixParameter.CancelButtonTitle },
        this.enableCameraButtonTitle?.let { TorlaRixParameter.EnableCameraButtonTitle },
        this.enableCameraExplanationText?.let { TorlaRixParameter.EnableCameraExplanationText },
        this.finderLineColor?.let { TorlaRixParameter.FinderLineColor },
        this.finderLineWidth?.let { TorlaRixParameter.FinderLineWidth },
        this.finderTextHintColor?.let { TorlaRixParameter.FinderTextHintColor },
        this.flashEnabled?.let { TorlaRixParameter.FlashEnabled },
        this.orientationLockMode?.let { TorlaRixParameter.OrientationLockMode },
        this.topBarBackgroundColor?.let { TorlaRixParameter.TopBarBackgroundColor },
        this.topBarButtonsActiveColor?.let { TorlaRixParameter.TopBarButtonsActiveColor },
        this.topBarButtonsInactiveColor?.let { TorlaRixParameter.TopBarButtonsInactiveColor },
        this.minimumNumberOfRequiredFramesWithEqualRecognitionResult?.let { TorlaRixParameter.MinimumNumberOfRequiredFramesWithEqualRecognitionResult },
        this.maximumNumberOfAccumulatedFrames?.let { TorlaRixParameter.MaximumNumberOfAccumulatedFrames },
        this.ocrResolutionLimit?.let { TorlaRixParameter.OcrResolutionLimit },
        this.useButtonsAllCaps?.let { TorlaRixParameter.UseButtonsAllCaps },
        this.replaceCancelButtonWithIcon?.let { TorlaRixParameter.ReplaceCancelButtonWithIcon },
        this.cameraPreviewMode?.let { TorlaRixParameter.CameraPreviewMode },
        this.touchToFocusEnabled?.let { TorlaRixParameter.TouchToFocusEnabled },
        this.aspectRatio?.let { TorlaRixParameter.AspectRatio },
        this.guidanceText?.let { TorlaRixParameter.GuidanceText },
        this.significantShakeDelay?.let { TorlaRixParameter.SignificantShakeDelay }
    )
