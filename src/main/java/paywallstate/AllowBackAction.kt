package paywallstate

import app.mvi.Action

/**
 * The paywall may be closed from now on (its close button shows).
 */
internal data object AllowBackAction : Action
