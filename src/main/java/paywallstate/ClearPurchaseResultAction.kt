package paywallstate

import app.mvi.Action

/**
 * A purchase flow was launched: the paywall waits for its result.
 */
internal data object ClearPurchaseResultAction : Action
