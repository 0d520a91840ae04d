/*
 * Action carrying the SignatureColor to apply to text.
 */
package editor.text

import app.mvi.Action
import editor.model.SignatureColor

data class SetTextColorAction(val color: SignatureColor) : Action
