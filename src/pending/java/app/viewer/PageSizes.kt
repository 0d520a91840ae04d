package app.viewer

import app.mvi.Action

/**
 * Read-only sizes keyed by page index; compared by reference.
 */
class PageSizes(val sizes: Map<out Int, Size>) :
    Action
