/*
 * Action with a color that SignatureUpdater kind 1 sets as stroke color.
 */
package app.signature3

import editor.model.SignatureColor
import app.mvi.Action

data class SetStrokeColorAction(val color: SignatureColor) : Action
