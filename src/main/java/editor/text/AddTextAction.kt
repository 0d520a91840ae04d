/*
 * Action carrying one IxriDex to be added as text.
 */
package editor.text

import app.mvi.Action
import editor.model.IxriDex

data class AddTextAction(val text: IxriDex) : Action
