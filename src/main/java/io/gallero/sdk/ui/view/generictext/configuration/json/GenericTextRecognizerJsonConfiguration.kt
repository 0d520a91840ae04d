/*
 * Lists which properties of a JSON step or of a JSON configuration are set, as the matching
 * parameter enum entries. Each function checks its properties against null in a fixed order, and
 * listOfNotNull drops the null branches. The result is a List and not an Iterator, and it is empty
 * when every property is null. Only null counts as unset, so a property such as flashEnabled set
 * to false still produces its entry.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

/**
 * Entries follow the order of these checks, not the order of the JSON. For example, a step with
 * only preferredZoom and pattern set gives [Pattern, PreferredZoom]. The list holds at most eight
 * entries.
 */
internal fun JsonValsaNoStep.getIterator(): List<ValsaNoStepParameter> {
    return listOfNotNull(
        if (guidanceText != null) ValsaNoStepParameter.GuidanceText else null,
        if (pattern != null) ValsaNoStepParameter.Pattern else null,
        if (shouldMatchSubstring != null) ValsaNoStepParameter.ShouldMatchSubstring else null,
        if (preferredZoom != null) ValsaNoStepParameter.PreferredZoom else null,
        if (aspectRatio != null) ValsaNoStepParameter.AspectRatio else null,
        if (unzoomedFinderHeight != null) ValsaNoStepParameter.UnzoomedFinderHeight else null,
        if (allowedSymbols != null) ValsaNoStepParameter.AllowedSymbols else null,
        if (significantShakeDelay != null) ValsaNoStepParameter.SignificantShakeDelay else null
    )
}

/**
 * The list holds at most 25 entries. A set valsaNoStep adds only the single ValsaNoStep entry, and
 * the step's own fields are listed by JsonValsaNoStep.getIterator. For example, a configuration
 * with only version and touchToFocusEnabled set gives [Version, TouchToFocusEnabled].
 */
internal fun ValsaNoJsonConfiguration.getIterator(): List<ValsaNoParameter> {
    return listOfNotNull(
        if (version != null) ValsaNoParameter.Version else null,
        if (screen != null) ValsaNoParameter.Screen else null,
        if (cameraModule != null) ValsaNoParameter.CameraModule else null,
        if (cameraOverlayColor != null) ValsaNoParameter.CameraOverlayColor else null,
        if (cancelButtonTitle != null) ValsaNoParameter.CancelButtonTitle else null,
        if (enableCameraButtonTitle != null) ValsaNoParameter.EnableCameraButtonTitle else null,
        if (enableCameraExplanationText != null) ValsaNoParameter.EnableCameraExplanationText else null,
        if (finderLineColor != null) ValsaNoParameter.FinderLineColor else null,
        if (finderLineWidth != null) ValsaNoParameter.FinderLineWidth else null,
        if (finderTextHintColor != null) ValsaNoParameter.FinderTextHintColor else null,
        if (flashEnabled != null) ValsaNoParameter.FlashEnabled else null,
        if (orientationLockMode != null) ValsaNoParameter.OrientationLockMode else null,
        if (topBarBackgroundColor != null) ValsaNoParameter.TopBarBackgroundColor else null,
        if (topBarButtonsActiveColor != null) ValsaNoParameter.TopBarButtonsActiveColor else null,
        if (topBarButtonsInactiveColor != null) ValsaNoParameter.TopBarButtonsInactiveColor else null,
        if (wordBoxHighlightColor != null) ValsaNoParameter.WordBoxHighlightColor else null,
        if (wordBoxHighlightEnabled != null) ValsaNoParameter.WordBoxHighlightEnabled else null,
        if (minimumNumberOfRequiredFramesWithEqualRecognitionResult != null) ValsaNoParameter.MinimumNumberOfRequiredFramesWithEqualRecognitionResult else null,
        if (maximumNumberOfAccumulatedFrames != null) ValsaNoParameter.MaximumNumberOfAccumulatedFrames else null,
        if (ocrResolutionLimit != null) ValsaNoParameter.OcrResolutionLimit else null,
        if (useButtonsAllCaps != null) ValsaNoParameter.UseButtonsAllCaps else null,
        if (replaceCancelButtonWithIcon != null) ValsaNoParameter.ReplaceCancelButtonWithIcon else null,
        if (cameraPreviewMode != null) ValsaNoParameter.CameraPreviewMode else null,
        if (touchToFocusEnabled != null) ValsaNoParameter.TouchToFocusEnabled else null,
        if (valsaNoStep != null) ValsaNoParameter.ValsaNoStep else null
    )
}
