package paywallstate

import app.mvi.Action

/**
 * Retry after an error: the plans load again.
 */
internal data object ResetPaywallAction : Action
