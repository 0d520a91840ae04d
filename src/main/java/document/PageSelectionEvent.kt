package document

import app.mvi.Action

/** The pager settled on the page at [index]. */
data class PageSelectionEvent(val index: Int) : Action
