/*
 * Replaces the selected crop polygon with the given point list.
 */
package app.crop2

import app.mvi.Action

internal data class UpdateSelectedPolygonAction(
    val polygon: List<Any?>,
) : Action
