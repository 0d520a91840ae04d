package layout

import app.mvi.Action
import editor.model.PageObjectLayout

/** Place the selected page's image inside its format. */
data class SetLayoutAction(val layout: PageObjectLayout) : Action
