package signature

import app.mvi.Action

/**
 * Sets the stroke width of the signature being drawn.
 */
data class SetStrokeWidthAction(
    val width: Float,
) : Action
