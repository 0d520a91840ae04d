package document

import app.mvi.Action

/** Selects the page at [index] and scrolls the page list to it. */
data class ScrollToIndex(val index: Int) : Action
