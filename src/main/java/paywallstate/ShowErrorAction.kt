package paywallstate

import app.mvi.Action

/**
 * The plans could not be loaded; [message] (may be null) is shown with a retry.
 */
internal data class ShowErrorAction(val message: String?) : Action
