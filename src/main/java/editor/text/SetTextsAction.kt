package editor.text

import app.mvi.Action
import editor.text.state.IxriDexState

/**
 * Action carrying the settled text states and a text id that may be null.
 */
class SetTextsAction(val texts: List<IxriDexState>, val textId: String?) : Action
