package preview

import app.events.NavigationResult
import app.mvi.Action

/**
 * Action wrapping a navigation result that drives scrolling in the preview.
 */
data class ProcessScrollToAction(val result: NavigationResult) : Action
