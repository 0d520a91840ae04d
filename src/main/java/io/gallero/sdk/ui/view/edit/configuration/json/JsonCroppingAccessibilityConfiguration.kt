package io.gallero.sdk.ui.view.edit.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Accessibility labels and hints of the cropping screen's buttons. */
@Parcelize
internal data class JsonCroppingAccessibilityConfiguration(
    val cancelButtonAccessibilityLabel: String? = null,
    val cancelButtonAccessibilityHint: String? = null,
    val doneButtonAccessibilityLabel: String? = null,
    val doneButtonAccessibilityHint: String? = null,
    val detectButtonAccessibilityLabel: String? = null,
    val detectButtonAccessibilityHint: String? = null,
    val resetButtonAccessibilityLabel: String? = null,
    val resetButtonAccessibilityHint: String? = null,
    val rotateButtonAccessibilityLabel: String? = null,
    val rotateButtonAccessibilityHint: String? = null,
) : Parcelable
