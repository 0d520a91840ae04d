/*
 * Reports which optional cropping settings are present, as enum constants. Each function lists
 * every nullable property once, turning a non-null value into its constant through let and a null
 * into null. filterNotNull then drops the nulls, so the result holds only supplied settings, in
 * the order written, which matches the enum declarations. The JvmName gives Java callers the class
 * name CroppingJsonConfigurationKt.
 */
@file:JvmName("CroppingJsonConfigurationKt")

package io.gallero.sdk.ui.view.edit.configuration.json

/** [Internal] */
internal fun CroppingJsonConfiguration.getIterator(): List<CroppingParameter> {
    // Only null is dropped, so any non-null value counts whatever it holds. For example, with only
    // version and polygonColor set the result is [Version, PolygonColor], and with nothing set it
    // is an empty list. The nested accessibility settings appear here as the single entry
    // AccessibilityConfiguration; their own fields are listed by the function below.
    return listOf(
        version?.let { CroppingParameter.Version },
        screen?.let { CroppingParameter.Screen },
        cancelButtonTitle?.let { CroppingParameter.CancelButtonTitle },
        hintTitle?.let { CroppingParameter.HintTitle },
        hintTitleColor?.let { CroppingParameter.HintTitleColor },
        backgroundColor?.let { CroppingParameter.BackgroundColor },
        rotateButtonTitle?.let { CroppingParameter.RotateButtonTitle },
        resetButtonTitle?.let { CroppingParameter.ResetButtonTitle },
        detectButtonTitle?.let { CroppingParameter.DetectButtonTitle },
        doneButtonTitle?.let { CroppingParameter.DoneButtonTitle },
        rotateButtonHidden?.let { CroppingParameter.RotateButtonHidden },
        detectResetButtonHidden?.let { CroppingParameter.DetectResetButtonHidden },
        orientationLockMode?.let { CroppingParameter.OrientationLockMode },
        polygonColor?.let { CroppingParameter.PolygonColor },
        anchorPointsColor?.let { CroppingParameter.AnchorPointsColor },
        polygonColorMagnetic?.let { CroppingParameter.PolygonColorMagnetic },
        polygonLineWidth?.let { CroppingParameter.PolygonLineWidth },
        topBarBackgroundColor?.let { CroppingParameter.TopBarBackgroundColor },
        topBarButtonsActiveColor?.let { CroppingParameter.TopBarButtonsActiveColor },
        bottomBarBackgroundColor?.let { CroppingParameter.BottomBarBackgroundColor },
        bottomBarButtonsColor?.let { CroppingParameter.BottomBarButtonsColor },
        useButtonsAllCaps?.let { CroppingParameter.UseButtonsAllCaps },
        swapTopBottomButtons?.let { CroppingParameter.SwapTopBottomButtons },
        accessibilityConfiguration?.let { CroppingParameter.AccessibilityConfiguration }
    ).filterNotNull()
}

/** [Internal] */
internal fun JsonCroppingAccessibilityConfiguration.getIterator(): List<CroppingAccessibilityConfigurationParameter> {
    // Works the same way as the function above for the ten accessibility fields. For example, if
    // only doneButtonAccessibilityHint is set, the result is [DoneButtonAccessibilityHint].
    return listOf(
        cancelButtonAccessibilityLabel?.let { CroppingAccessibilityConfigurationParameter.CancelButtonAccessibilityLabel },
        cancelButtonAccessibilityHint?.let { CroppingAccessibilityConfigurationParameter.CancelButtonAccessibilityHint },
        doneButtonAccessibilityLabel?.let { CroppingAccessibilityConfigurationParameter.DoneButtonAccessibilityLabel },
        doneButtonAccessibilityHint?.let { CroppingAccessibilityConfigurationParameter.DoneButtonAccessibilityHint },
        detectButtonAccessibilityLabel?.let { CroppingAccessibilityConfigurationParameter.DetectButtonAccessibilityLabel },
        detectButtonAccessibilityHint?.let { CroppingAccessibilityConfigurationParameter.DetectButtonAccessibilityHint },
        resetButtonAccessibilityLabel?.let { CroppingAccessibilityConfigurationParameter.ResetButtonAccessibilityLabel },
        resetButtonAccessibilityHint?.let { CroppingAccessibilityConfigurationParameter.ResetButtonAccessibilityHint },
        rotateButtonAccessibilityLabel?.let { CroppingAccessibilityConfigurationParameter.RotateButtonAccessibilityLabel },
        rotateButtonAccessibilityHint?.let { CroppingAccessibilityConfigurationParameter.RotateButtonAccessibilityHint }
    ).filterNotNull()
}
