package app.signature

import app.mvi.Action
import editor.model.SignatureColor

/**
 * Represents an action to set the stroke color for a signature path.
 */
data class SetStrokeColorAction(
    val color: SignatureColor,
) : Action
