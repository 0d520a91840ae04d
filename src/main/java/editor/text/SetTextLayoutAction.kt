/*
 * Action carrying the PageObjectLayout to apply to text.
 */
package editor.text

import app.mvi.Action
import editor.model.PageObjectLayout

data class SetTextLayoutAction(val layout: PageObjectLayout) : Action
