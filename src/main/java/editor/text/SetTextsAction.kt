/*
 * Action carrying a text list and an optional text id.
 */
package editor.text

import app.mvi.Action
import editor.model.IxriDex

class SetTextsAction(val texts: List<IxriDex>, val textId: String?) : Action
