/*
 * Converts cropping settings between SDK types and their JSON counterparts. The accessibility
 * converters copy all ten label and hint fields by name in both directions, so a value survives a
 * round trip unchanged. The orientation converters map the two lock modes one to one. Each when
 * has no else branch, so a new enum constant on either side stops compilation until it is mapped.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

import orientation.CameraOrientationMode as OrientationLockMode
import cropping.CroppingAccessibilityConfiguration

import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/** [Internal] */
internal fun CroppingAccessibilityConfiguration.toJson(): JsonCroppingAccessibilityConfiguration =
    JsonCroppingAccessibilityConfiguration(
        cancelButtonAccessibilityLabel = cancelButtonAccessibilityLabel,
        cancelButtonAccessibilityHint = cancelButtonAccessibilityHint,
        doneButtonAccessibilityLabel = doneButtonAccessibilityLabel,
        doneButtonAccessibilityHint = doneButtonAccessibilityHint,
        detectButtonAccessibilityLabel = detectButtonAccessibilityLabel,
        detectButtonAccessibilityHint = detectButtonAccessibilityHint,
        resetButtonAccessibilityLabel = resetButtonAccessibilityLabel,
        resetButtonAccessibilityHint = resetButtonAccessibilityHint,
        rotateButtonAccessibilityLabel = rotateButtonAccessibilityLabel,
        rotateButtonAccessibilityHint = rotateButtonAccessibilityHint,
    )

/** [Internal] */
internal fun JsonCroppingAccessibilityConfiguration.toSdk(): CroppingAccessibilityConfiguration =
    CroppingAccessibilityConfiguration(
        cancelButtonAccessibilityLabel = cancelButtonAccessibilityLabel,
        cancelButtonAccessibilityHint = cancelButtonAccessibilityHint,
        doneButtonAccessibilityLabel = doneButtonAccessibilityLabel,
        doneButtonAccessibilityHint = doneButtonAccessibilityHint,
        detectButtonAccessibilityLabel = detectButtonAccessibilityLabel,
        detectButtonAccessibilityHint = detectButtonAccessibilityHint,
        resetButtonAccessibilityLabel = resetButtonAccessibilityLabel,
        resetButtonAccessibilityHint = resetButtonAccessibilityHint,
        rotateButtonAccessibilityLabel = rotateButtonAccessibilityLabel,
        rotateButtonAccessibilityHint = rotateButtonAccessibilityHint,
    )

/** [Internal] */
internal fun OrientationLockMode.toJson(): JsonOrientationLockMode = when (this) {
    OrientationLockMode.PORTRAIT -> JsonOrientationLockMode.PORTRAIT
    OrientationLockMode.LANDSCAPE -> JsonOrientationLockMode.LANDSCAPE
}

/** [Internal] */
internal fun JsonOrientationLockMode.toSdk(): OrientationLockMode? = when (this) {
    JsonOrientationLockMode.PORTRAIT -> OrientationLockMode.PORTRAIT
    JsonOrientationLockMode.LANDSCAPE -> OrientationLockMode.LANDSCAPE
    // NONE has no SDK constant and becomes null, which is why toSdk returns a nullable type.
    // toJson has no null case, so NONE does not come back through it.
    JsonOrientationLockMode.NONE -> null
}
