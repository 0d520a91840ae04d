/*
 * Carries a polygon and a clockwise rotation count as one action.
 */
package app.crop2

import app.mvi.Action

internal class CropRotatedPolygonAction(
    val polygon: List<Any?>,
    val rotationTimesClockwise: Int,
) : Action
