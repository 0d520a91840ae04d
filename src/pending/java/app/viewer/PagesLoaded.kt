package app.viewer

import app.mvi.Action

/**
 * Not a data class, so equality is by reference.
 */
class PagesLoaded(val pages: List<PageEntity>) : Action
