package io.gallero.sdk.ui.view.edit.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

/** The cropping screen's custom configuration as CroppingActivity reads it; a null field keeps the layout's default. */
@Parcelize
internal data class CroppingJsonConfiguration(
    val version: String? = null,
    val screen: String? = null,
    val cancelButtonTitle: String? = null,
    val hintTitle: String? = null,
    val hintTitleColor: JsonColor? = null,
    val backgroundColor: JsonColor? = null,
    val rotateButtonTitle: String? = null,
    val resetButtonTitle: String? = null,
    val detectButtonTitle: String? = null,
    val doneButtonTitle: String? = null,
    val rotateButtonHidden: Boolean? = null,
    val detectResetButtonHidden: Boolean? = null,
    val orientationLockMode: JsonOrientationLockMode? = null,
    val polygonColor: JsonColor? = null,
    val anchorPointsColor: JsonColor? = null,
    val polygonColorMagnetic: JsonColor? = null,
    val polygonLineWidth: Double? = null,
    val topBarBackgroundColor: JsonColor? = null,
    val topBarButtonsActiveColor: JsonColor? = null,
    val bottomBarBackgroundColor: JsonColor? = null,
    val bottomBarButtonsColor: JsonColor? = null,
    val useButtonsAllCaps: Boolean? = null,
    val swapTopBottomButtons: Boolean? = null,
    val accessibilityConfiguration: JsonCroppingAccessibilityConfiguration? = null,
) : Parcelable
