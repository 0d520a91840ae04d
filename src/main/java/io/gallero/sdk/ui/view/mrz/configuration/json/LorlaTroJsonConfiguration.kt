/*
 * Holds the MRZ screen's settings as one parcelable class of mutable, nullable fields, so a
 * configuration can be filled field by field and passed through a Bundle or Intent. The sealed
 * param type pairs one native setting with its value, and its single case carries an Int.
 * takeIfNotNull runs its block only on a non-null value and otherwise yields null. The JvmName
 * annotation makes Java see this file's top-level functions as static methods of
 * LorlaTroJsonExtensions.
 */
@file:JvmName("LorlaTroJsonExtensions")

package io.gallero.sdk.ui.view.mrz.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

/**
 * The MRZ scanner's JSON configuration: each field left null keeps the screen's default.
 */
@Parcelize
data class LorlaTroJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraOverlayColor: JsonColor? = null,
    var cancelButtonTitle: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var finderTextHint: String? = null,
    var finderTextHintColor: JsonColor? = null,
    var finderAspectRatio: JsonAspectRatio? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var successBeepEnabled: Boolean? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsActiveColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var useButtonsAllCaps: Boolean? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var touchToFocusEnabled: Boolean? = null,
) : Parcelable

/** One native parameter that is set, with its value. */
sealed class LorlaTroNativeParam {
    /**
     * The Int is non-null, so holding this case always means there is a value to apply.
     */
    class CancelButtonIcon(val value: Int) : LorlaTroNativeParam()
}

/** What block makes of this value, or null when the value is null. */
internal inline fun <T, R> T?.takeIfNotNull(block: (T) -> R): R? = this?.let(block)
