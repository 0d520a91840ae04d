/*
 * Names the ten accessibility label and hint settings of the cropping screen, a label and a hint
 * for each of five buttons; getIterator yields the ones that are set.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

internal enum class CroppingAccessibilityConfigurationParameter {
    CancelButtonAccessibilityLabel,
    CancelButtonAccessibilityHint,
    DoneButtonAccessibilityLabel,
    DoneButtonAccessibilityHint,
    DetectButtonAccessibilityLabel,
    DetectButtonAccessibilityHint,
    ResetButtonAccessibilityLabel,
    ResetButtonAccessibilityHint,
    RotateButtonAccessibilityLabel,
    RotateButtonAccessibilityHint,
}
