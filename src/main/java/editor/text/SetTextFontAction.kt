/*
 * Action carrying the Font to apply to text.
 */
package editor.text

import app.mvi.Action
import editor.model.Font

data class SetTextFontAction(val font: Font) : Action
