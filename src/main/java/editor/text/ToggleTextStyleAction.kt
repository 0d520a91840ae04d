/*
 * Action naming the TextStyle to toggle on text.
 */
package editor.text

import app.mvi.Action
import editor.model.TextStyle

data class ToggleTextStyleAction(val style: TextStyle) : Action
