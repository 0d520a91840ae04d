/*
 * Action carrying overlay visibility and optional accepted angle and size scores.
 */
package app.camera2

import app.mvi.Action

data class UpdateCameraSettingAction(
    val hasOverlay: Boolean,
    val acceptedAngleScore: Float?,
    val acceptedSizeScore: Float?,
) : Action
