package pages

import app.mvi.Action

/**
 * Not a data class, so equality is by identity, not by pages.
 */
class SetPagesAction(val pages: List<PageState>) : Action
