package app.document

import app.mvi.Action

/** Selects the page at [index] and scrolls the pager to it. */
data class ScrollToPageAction(val index: Int) : Action
