/*
 * Names each top-level cropping setting. CroppingJsonConfiguration.getIterator emits these
 * constants in declaration order, one for each non-null field.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

/** [Internal] */
internal enum class CroppingParameter {
    Version,
    Screen,
    CancelButtonTitle,
    HintTitle,
    HintTitleColor,
    BackgroundColor,
    RotateButtonTitle,
    ResetButtonTitle,
    DetectButtonTitle,
    DoneButtonTitle,
    RotateButtonHidden,
    DetectResetButtonHidden,
    OrientationLockMode,
    PolygonColor,
    AnchorPointsColor,
    PolygonColorMagnetic,
    PolygonLineWidth,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    BottomBarBackgroundColor,
    BottomBarButtonsColor,
    UseButtonsAllCaps,
    SwapTopBottomButtons,
    /**
     * Stands for the whole nested accessibility object, whose fields
     * CroppingAccessibilityConfigurationParameter names one by one.
     */
    AccessibilityConfiguration
}
