/*
 * Enumerates internal parameter names, and values() returns them in declaration order. Most
 * entries are single settings. The last entry, ValsaNoStep, groups step settings whose fields have
 * their own enum. Adding an entry anywhere but the end changes the ordinal of every entry after
 * it.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

internal enum class ValsaNoParameter {
    Version,
    Screen,
    CameraModule,
    CameraOverlayColor,
    CancelButtonTitle,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FinderLineColor,
    FinderLineWidth,
    FinderTextHintColor,
    FlashEnabled,
    OrientationLockMode,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,
    WordBoxHighlightColor,
    WordBoxHighlightEnabled,
    MinimumNumberOfRequiredFramesWithEqualRecognitionResult,
    MaximumNumberOfAccumulatedFrames,
    OcrResolutionLimit,
    UseButtonsAllCaps,
    ReplaceCancelButtonWithIcon,
    CameraPreviewMode,
    TouchToFocusEnabled,
    /**
     * This entry's counterpart is JsonValsaNoStep, whose fields are listed in
     * ValsaNoStepParameter.
     */
    ValsaNoStep
}
