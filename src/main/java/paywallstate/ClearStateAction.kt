package paywallstate

import app.mvi.Action

/**
 * The purchase and restore results have been shown: both are cleared.
 */
internal data object ClearStateAction : Action
