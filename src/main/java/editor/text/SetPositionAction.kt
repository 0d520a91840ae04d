/*
 * Action carrying a new LayoutPosition for the editor.
 */
package editor.text

import app.mvi.Action
import editor.model.LayoutPosition

class SetPositionAction(val position: LayoutPosition) : Action
